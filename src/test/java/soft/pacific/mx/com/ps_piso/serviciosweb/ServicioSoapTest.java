/*
 * Calls the SOAP client AMTBasicHttpBinding_IService against the test server at url. It covers an
 * operation whose result is an XML string, one whose result is plain text, a reply that is a
 * fault, and an asynchronous login reported through AMTIServiceEvents.
 */
package soft.pacific.mx.com.ps_piso.serviciosweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.ksoap2.SoapFault;

import java.util.ArrayList;
import java.util.List;

import soft.pacific.mx.com.ps_piso.PruebaPiso;

public class ServicioSoapTest extends PruebaPiso {
    @Test
    public void unaOperacionDevuelveElTextoDeSuResultado() throws Exception {
        String respuesta = new AMTBasicHttpBinding_IService(url).Articulo("1003", "20");
        // The result comes back as an XML string, which Convertidor splits into the attributes of
        // its Articulo element.
        assertEquals("45.90", ConvertXmlToJSONManager.Convertidor(respuesta, "Precio", "Articulo").get(0));
        assertEquals("25", ConvertXmlToJSONManager.Convertidor(respuesta, "Existencia", "Articulo").get(0));
    }

    @Test
    public void ticketCorreoLlegaASuOperacionYLeeSuResultado() throws Exception {
        assertEquals("Ticket enviado a cliente@correo.mx", new AMTBasicHttpBinding_IService(url).TicketCorreo("TICKET", "cliente@correo.mx"));
    }

    @Test
    public void unFaultSeLanzaComoSoapFault() throws Exception {
        try {
            new AMTBasicHttpBinding_IService(url).ListaVendedores(5);
            fail();
        } catch (SoapFault fault) {
            // The fault message is shown if the check fails, and it must name the operation that
            // raised the fault.
            assertTrue(fault.getMessage(), fault.getMessage().contains("ListaVendedores"));
        }
    }

    @Test
    public void unaLlamadaAsyncAvisaInicioYResultado() {
        final List<String> avisos = new ArrayList<>();
        AMTIServiceEvents eventos = new AMTIServiceEvents() {
            public void Starting() {
                avisos.add("inicio");
            }

            public void Completed(AMTOperationResult result) {
                // MethodName is expected to be Login without the Async suffix, and Result is the
                // raw XML string that Convertidor reads.
                avisos.add(result.MethodName + ":" + ConvertXmlToJSONManager.Convertidor((String) result.Result, "Nombre", "Usuario").get(0));
            }
        };
        new AMTBasicHttpBinding_IService(eventos, url).LoginAsync("cajero1", "1234", "5");
        // The list is read only after terminar(), and it must show Starting recorded before
        // Completed.
        terminar();
        assertEquals("[inicio, Login:María López Pérez]", avisos.toString());
    }
}
