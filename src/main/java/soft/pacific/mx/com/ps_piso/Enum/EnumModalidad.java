/*
 * Lists the work modes, each with a numeric id, a title, a display description and a clave that
 * Enum uses for lookup and position. The four claves differ, so a clave finds at most one mode.
 */
package soft.pacific.mx.com.ps_piso.Enum;

public enum EnumModalidad {
    MODALIDAD(1, "Modalidad", "Modalidad", "default"),
    SURTIDO_PISO(2, "Modalidad", "Surtido Piso", "finalizarSurtidoPiso"),
    ROMPE_FILAS(3, "Modalidad", "Rompe Filas", "rompeFilas"),
    ACELERADOR_FILAS(4, "Modalidad", "Acelerador de Filas", "aceleradorFilas");

    public final String descripcion;
    public final String clave;
    public final Integer id;
    public final String titulo;

    /**
     * Arguments run id, titulo, descripcion, clave, which is not the field order above.
     */
    EnumModalidad(Integer id,
                  String titulo,
                  String descripcion,
                  String clave) {
        this.descripcion = descripcion;
        this.clave = clave;
        this.id = id;
        this.titulo = titulo;
    }

    public Integer getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getClave() {
        return clave;
    }
}
