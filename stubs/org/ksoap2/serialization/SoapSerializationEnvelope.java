// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry): writes the SOAP 1.1 request and reads the reply.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** soap:Envelope/soap:Body/request element; one child per property, NullSkip left out, null as xsi:nil. */
    public void write(OutputStream out) throws IOException {
        // Writes no soap:Header and no xsi:type attributes. ksoap2 writes an empty Header before
        // Body, and it types each property unless implicitTypes is set.
        XmlSerializer s = Xml.newSerializer();
        s.setOutput(out, "UTF-8");
        s.startDocument("UTF-8", null);
        s.setPrefix("soap", ENV);
        s.setPrefix("xsi", XSI);
        s.startTag(ENV, "Envelope");
        s.startTag(ENV, "Body");
        SoapObject req = (SoapObject) bodyOut;
        s.setPrefix("", req.namespace);
        s.startTag(req.namespace, req.name);
        for (PropertyInfo p : req.properties) {
            Object v = p.getValue();
            if (v == SoapPrimitive.NullSkip) {
                continue;
            }
            s.startTag(p.namespace, p.name);
            if (v == null) {
                s.attribute(XSI, "nil", "true");
            } else {
                s.text(v.toString());
            }
            s.endTag(p.namespace, p.name);
        }
        s.endTag(req.namespace, req.name);
        s.endTag(ENV, "Body");
        s.endTag(ENV, "Envelope");
        s.endDocument();
    }

    /** bodyIn becomes a SoapFault for soap:Fault, otherwise a SoapObject for the first element in soap:Body. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        bodyIn = null;
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        // Takes the first soap:Body at any depth, whereas ksoap2 requires soap:Envelope as the
        // root element.
        while (p.next() != XmlPullParser.END_DOCUMENT) {
            if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace())
                    && "Body".equals(p.getName())) {
                if (p.nextTag() != XmlPullParser.START_TAG) {
                    return;
                }
                if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
                    SoapObject f = (SoapObject) read(p, true);
                    // Keeps only faultcode and faultstring, whereas the ksoap2 SoapFault also
                    // reads faultactor and detail.
                    bodyIn = new SoapFault(text(f, "faultcode"), text(f, "faultstring"));
                } else {
                    bodyIn = read(p, true);
                }
                return;
            }
        }
    }

    private static String text(SoapObject o, String name) {
        Object v = o.getProperty(name);
        return v == null ? null : v.toString();
    }

    /** The element at the parser: a SoapObject when it has element children (or asObject), else a SoapPrimitive. */
    private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        SoapObject obj = asObject ? new SoapObject(ns, name) : null;
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                PropertyInfo pi = new PropertyInfo();
                pi.namespace = p.getNamespace();
                pi.name = p.getName();
                pi.setValue(read(p, false));
                obj.addProperty(pi);
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        if (obj != null) {
            return obj;
        }
        return nil ? null : new SoapPrimitive(ns, name, text.toString());
    }
}
