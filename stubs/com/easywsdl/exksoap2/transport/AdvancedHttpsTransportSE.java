// Stand-in for EasyWSDL exksoap2's AdvancedHttpsTransportSE (not served by any registry): the same transport on https://host:port/file.
package com.easywsdl.exksoap2.transport;

public class AdvancedHttpsTransportSE extends AdvancedHttpTransportSE {

    public AdvancedHttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
