// Stand-in for the printer library's Util (the maker's own library, not served): the paired Bluetooth printers.
package pacificsoft.com.pslibimpresoras.Util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Util {
    private Context context;

    public Util(Context context) {
        this.context = context;
    }

    public List<PortInfo> obtenerImpresorasEmparejadas() throws StarIOPortException {
        List<PortInfo> lista = new ArrayList<>();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> dispositivos = adapter == null ? null : adapter.getBondedDevices();
            if (dispositivos != null)
                for (BluetoothDevice dispositivo : dispositivos)
                    lista.add(new PortInfo("BT:" + dispositivo.getAddress(), dispositivo.getAddress(), dispositivo.getName(), ""));
        } catch (SecurityException ex) {
            lista.clear();
        }
        return lista;
    }
}
