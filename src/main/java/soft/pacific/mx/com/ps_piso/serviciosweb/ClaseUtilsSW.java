package soft.pacific.mx.com.ps_piso.serviciosweb;

public class ClaseUtilsSW {
    private String Strparam = null;
    private long NumParam = 0;

    public String getStrparam() {
        return Strparam;
    }

    public void setStrparam(String strparam) {
        Strparam = strparam;
    }

    public long getNumParam() {
        return NumParam;
    }

    public void setNumParam(long numParam) {
        NumParam = numParam;
    }


    /**
     * Verifica el tipo de variable
     * @param strparam
     * @return
     */
    public static ClaseUtilsSW GetType(String strparam) {
        ClaseUtilsSW utils = new ClaseUtilsSW();
        if (strparam.matches("\\d+")) {
            try {
                long item = Long.parseLong(strparam);
                // Es un número
                utils.setNumParam(item);
            } catch (NumberFormatException e) {
                // Demasiados dígitos para un long: se trata como texto
                utils.setStrparam(strparam);
            }
        } else {
            // No es un número
            utils.setStrparam(strparam);
        }
        return utils;
    }
}
