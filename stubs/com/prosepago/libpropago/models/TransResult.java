// Stand-in for the Prosepago pinpad SDK's TransResult (a device library, not served): the outcome of a pinpad operation.
package com.prosepago.libpropago.models;

public class TransResult {
    private boolean result;
    private String msjResult;
    private String msjError;
    private respuesta_iso oRespuesta_iso;

    public TransResult(boolean result, String msjResult, String msjError, respuesta_iso oRespuesta_iso) {
        this.result = result;
        this.msjResult = msjResult;
        this.msjError = msjError;
        this.oRespuesta_iso = oRespuesta_iso;
    }

    public boolean getResult() {
        return result;
    }

    public String getMsjResult() {
        return msjResult;
    }

    public String getMsjError() {
        return msjError;
    }

    public respuesta_iso getoRespuesta_iso() {
        return oRespuesta_iso;
    }
}
