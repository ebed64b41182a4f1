/*
 * A warehouse of the catalogue; its fields, and its equality and hash on codigo, all come from
 * ElementoCatalogo.
 */
package soft.pacific.mx.com.ps_piso.Model;

public class Almacen extends ElementoCatalogo {
    public Almacen(int id, String codigo, String descripcion, int icono, boolean seleccionado) {
        super(id, codigo, descripcion, icono, seleccionado);
    }
}
