// Stand-in for the printer library's DatosRegresados (the maker's own library, not served): the result object with error flag, payload and messages.
package pacificsoft.com.pslibimpresoras.Modelo;

public class DatosRegresados {
    private boolean error = false;
    private Object datosRegresados;
    private String msj;
    private String msjError;

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public Object getDatosRegresados() {
        return datosRegresados;
    }

    public void setDatosRegresados(Object datosRegresados) {
        this.datosRegresados = datosRegresados;
    }

    public String getDatosRegresadosString() {
        return datosRegresados == null ? "" : String.valueOf(datosRegresados);
    }

    public String getMsj() {
        return msj;
    }

    public void setMsj(String msj) {
        this.msj = msj;
    }

    public String getMsjError() {
        return msjError;
    }

    public void setMsjError(String msjError) {
        this.msjError = msjError;
    }
}
