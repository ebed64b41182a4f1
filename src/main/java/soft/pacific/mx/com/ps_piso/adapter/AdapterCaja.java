/*
 * Lists boxes in a configuration spinner through AdapterSpinnerDispositivo, with the description
 * as the row text and the box's own glyph.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Caja;

public class AdapterCaja extends AdapterSpinnerDispositivo<Caja> {
    public AdapterCaja(List<Caja> lista, Context context) {
        super(lista, context);
    }

    @Override
    protected String getNombre(Caja item) {
        return item.getDescripcion();
    }

    @Override
    protected String getDireccion(Caja item) {
        // Null hides the address line, so box rows show only the glyph and name.
        return null;
    }

    @Override
    protected int getIcono(Caja item) {
        return item.getIcono();
    }
}
