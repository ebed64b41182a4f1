package soft.pacific.mx.com.ps_piso.serviciosweb;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class ConvertXmlToJSONManager {
    /**
     * For each element named elemento in the reply, in document order, its attribute atributo, or
     * its text when atributo is "". A missing attribute gives "". A reply that does not parse gives
     * an empty list.
     */
    public static List<String> Convertidor(String xml, String atributo, String elemento) {
        List<String> valores = new ArrayList<>();
        try {
            NodeList nodos = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName(elemento);
            for (int i = 0; i < nodos.getLength(); i++) {
                Element nodo = (Element) nodos.item(i);
                valores.add(atributo.equals("") ? nodo.getTextContent() : nodo.getAttribute(atributo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valores;
    }
}
