/*
 * Lists the modalities in a spinner through AdapterSpinnerDispositivo; each row shows only the
 * description text.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class AdapterModalidad extends AdapterSpinnerDispositivo<EnumModalidad> {
    public AdapterModalidad(List<EnumModalidad> lista, Context context) {
        super(lista, context);
    }

    @Override
    protected String getNombre(EnumModalidad item) {
        return item.getDescripcion();
    }

    @Override
    protected String getDireccion(EnumModalidad item) {
        // Null hides the address line under the description.
        return null;
    }

    @Override
    protected int getIcono(EnumModalidad item) {
        // 0 tells the base adapter to hide the glyph view, so no icon font is loaded for these
        // rows.
        return 0;
    }
}
