/*
 * Names two accelerator kinds, TICKET and CLAVE_VENTA, each paired with a fixed clave string.
 */
package soft.pacific.mx.com.ps_piso.Enum;

public enum TipoAceleradorFilas {
    TICKET("ticket"), CLAVE_VENTA("claveVenta");

    private final String clave;

    TipoAceleradorFilas(String value) {
        this.clave = value;
    }

    public String getClave() {
        return clave;
    }
}
