/*
 * Checks ConvertXmlToJSONManager.Convertidor. It returns one string per matching element, in
 * document order, and an empty string where the attribute is missing. With an empty attribute name
 * it returns the element's text. It gives an empty list for a reply that is not XML, or for null.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertidorTest {
    @Test
    public void unaEntradaPorElementoEnOrden() {
        String xml = "<DATOS><Caja Codigo=\"1\" Descripcion=\"A\"/><Mensaje>Bienvenido</Mensaje><Caja Descripcion=\"B\"/></DATOS>";
        assertEquals("[1, ]", ConvertXmlToJSONManager.Convertidor(xml, "Codigo", "Caja").toString());
        assertEquals("[A, B]", ConvertXmlToJSONManager.Convertidor(xml, "Descripcion", "Caja").toString());
        assertEquals("[Bienvenido]", ConvertXmlToJSONManager.Convertidor(xml, "", "Mensaje").toString());
    }

    @Test
    public void unaRespuestaQueNoEsXmlDaUnaListaVacia() {
        assertEquals(0, ConvertXmlToJSONManager.Convertidor("Connection refused", "Estatus", "Caja").size());
        assertEquals(0, ConvertXmlToJSONManager.Convertidor(null, "Estatus", "Caja").size());
    }
}
