/*
 * Reports whether a Bluetooth address belongs to a printer paired with the device, fetching the
 * paired list through the printer library on each call.
 */
package soft.pacific.mx.com.ps_piso.util;

import android.content.Context;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPortException;

import pacificsoft.com.pslibimpresoras.Util.Util;

public class Impresora {
    private Context context;

    public Impresora(Context context) {
        this.context = context;
    }

    /**
     * Whether a printer with this Bluetooth address is among the paired printers.
     */
    public Boolean impresoraDetectada(String mac) {
        try {
            for (PortInfo portInfo : new Util(context).obtenerImpresorasEmparejadas()) {
                // Case is ignored, so an address stored in lowercase still matches one reported in
                // uppercase; a null mac never matches, because equalsIgnoreCase(null) is false.
                if (portInfo.getMacAddress().equalsIgnoreCase(mac)) {
                    return true;
                }
            }
        } catch (StarIOPortException e) {
            // A port error while listing is only printed, and the method then returns false as if
            // no printer matched.
            e.printStackTrace();
        }
        return false;
    }
}
