// Stand-in for the Prosepago pinpad SDK's respuesta_datos (a device library, not served): the stored data of a sale.
package com.prosepago.libpropago.models;

public class respuesta_datos {
    private respuesta_iso oRespuesta_iso;

    public respuesta_datos(respuesta_iso oRespuesta_iso) {
        this.oRespuesta_iso = oRespuesta_iso;
    }

    public respuesta_iso getoRespuesta_iso() {
        return oRespuesta_iso;
    }
}
