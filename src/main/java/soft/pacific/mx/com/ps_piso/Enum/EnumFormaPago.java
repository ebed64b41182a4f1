package soft.pacific.mx.com.ps_piso.Enum;

/**
 * Payment methods of a ROMPE_FILAS sale. The id is sent as COD_FRP in the sale XML and the
 * descripcion is printed on the ticket.
 */
public enum EnumFormaPago {
    PAGO_EN_EFECTIVO(1, "Pago en efectivo"),
    PAGO_CON_TARJETA(2, "Pago con tarjeta");

    public final Integer id;
    public final String descripcion;

    EnumFormaPago(Integer id, String descripcion) {
        this.id = id;
        this.descripcion = descripcion;
    }

    public Integer getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
