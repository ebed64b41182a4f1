/*
 * Lists paired printers in the printer spinner through AdapterSpinnerDispositivo, showing a name,
 * the Bluetooth address and a print glyph.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Impresora;
import soft.pacific.mx.com.ps_piso.R;

public class AdapterImpresora extends AdapterSpinnerDispositivo<Impresora> {
    public AdapterImpresora(List<Impresora> lista, Context context) {
        super(lista, context);
    }

    @Override
    protected String getNombre(Impresora item) {
        // Falls back to the port name when the model name is null or empty, so a printer with no
        // model name still gets a label.
        return item.getModelName() != null && !item.getModelName().equals("") ? item.getModelName() : item.getPortName();
    }

    @Override
    protected String getDireccion(Impresora item) {
        return item.getMacAddress();
    }

    @Override
    protected int getIcono(Impresora item) {
        // Every printer row uses the same print glyph.
        return R.string.icon_print;
    }
}
