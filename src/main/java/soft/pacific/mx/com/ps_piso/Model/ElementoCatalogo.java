package soft.pacific.mx.com.ps_piso.Model;

import java.util.Objects;

/**
 * A box or warehouse of the server's catalogue. Two of the same class are equal when their codigo
 * is equal (null included), so a stored codigo finds its item with indexOf.
 */
public abstract class ElementoCatalogo {
    private int id;
    private String codigo;
    private String descripcion;
    private int icono;
    private boolean seleccionado;

    public ElementoCatalogo(int id, String codigo, String descripcion, int icono, boolean seleccionado) {
        this.id = id;
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.icono = icono;
        this.seleccionado = seleccionado;
    }

    public int getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * A string resource id of the glyph drawn with the icon font.
     */
    public int getIcono() {
        return icono;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(codigo, ((ElementoCatalogo) o).codigo);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(codigo);
    }
}
