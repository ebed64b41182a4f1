/*
 * A box of the catalogue; it holds only what ElementoCatalogo holds and is equal to another box on
 * codigo.
 */
package soft.pacific.mx.com.ps_piso.Model;

public class Caja extends ElementoCatalogo {
    public Caja(int id, String codigo, String descripcion, int icono, boolean seleccionado) {
        super(id, codigo, descripcion, icono, seleccionado);
    }
}
