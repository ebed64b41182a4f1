// Stand-in for ksoap2-android's SoapFault (not served by any registry): a SOAP 1.1 fault reply, thrown by the client.
package org.ksoap2;

public class SoapFault extends Exception {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
