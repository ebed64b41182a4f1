// Stand-in for EasyWSDL exksoap2's AdvancedHttpTransportSE (not served by any registry): POSTs a SOAP 1.1 envelope over HttpURLConnection.
package com.easywsdl.exksoap2.transport;

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdvancedHttpTransportSE extends Transport {
    protected final String url;
    protected final int timeout;

    /** timeout in milliseconds, for connecting and for reading. */
    public AdvancedHttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends the envelope and reads the reply into its bodyIn; an error status without a fault is an IOException. */
    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers,
            Object unused, WS_Profile profile) throws IOException, XmlPullParserException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        envelope.write(buf);
        byte[] request = buf.toByteArray();
        if (debug) {
            requestDump = new String(request, StandardCharsets.UTF_8);
            responseDump = null;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            if (headers != null) {
                for (HeaderProperty h : headers) {
                    con.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            con.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(request);
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            byte[] reply = new byte[0];
            if (in != null) {
                try (InputStream i = in) {
                    reply = i.readAllBytes();
                }
            }
            if (debug) {
                responseDump = new String(reply, StandardCharsets.UTF_8);
            }
            if (status < 400) {
                envelope.parse(new ByteArrayInputStream(reply));
                // This stub always returns an empty header list, whereas ksoap2's transport call
                // returns the headers of the HTTP reply.
                return new ArrayList<HeaderProperty>();
            }
            try {
                envelope.parse(new ByteArrayInputStream(reply));
            } catch (XmlPullParserException | IOException e) {
                envelope.bodyIn = null;
            }
            if (!(envelope.bodyIn instanceof SoapFault)) {
                throw new IOException("HTTP " + status + " " + con.getResponseMessage());
            }
            return new ArrayList<HeaderProperty>();
        } finally {
            con.disconnect();
        }
    }
}
