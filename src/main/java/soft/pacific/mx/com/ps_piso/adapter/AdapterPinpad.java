/*
 * Lists paired pinpads in the pinpad spinner through AdapterSpinnerDispositivo, showing the
 * pinpad's name over its Bluetooth address.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Pinpad;

public class AdapterPinpad extends AdapterSpinnerDispositivo<Pinpad> {
    public AdapterPinpad(List<Pinpad> lista, Context context) {
        super(lista, context);
    }

    @Override
    protected String getNombre(Pinpad item) {
        return item.getNombre();
    }

    @Override
    protected String getDireccion(Pinpad item) {
        return item.getMacAddress();
    }

    @Override
    protected int getIcono(Pinpad item) {
        // 0 makes the base adapter hide the glyph, so pinpad rows show only the name and address.
        return 0;
    }
}
