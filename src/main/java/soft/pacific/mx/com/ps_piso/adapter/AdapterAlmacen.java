/*
 * Lists warehouses in a configuration spinner through AdapterSpinnerDispositivo, with the
 * description as the row text and the item's own glyph.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Almacen;

public class AdapterAlmacen extends AdapterSpinnerDispositivo<Almacen> {
    public AdapterAlmacen(List<Almacen> lista, Context context) {
        super(lista, context);
    }

    @Override
    protected String getNombre(Almacen item) {
        return item.getDescripcion();
    }

    @Override
    protected String getDireccion(Almacen item) {
        // Null tells the base adapter to hide the address line, so warehouse rows show only the
        // glyph and name.
        return null;
    }

    @Override
    protected int getIcono(Almacen item) {
        return item.getIcono();
    }
}
