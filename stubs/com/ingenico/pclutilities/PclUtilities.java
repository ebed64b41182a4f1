// Stand-in for Ingenico's PCL utilities (a device library, not served): the paired Bluetooth companions (pinpads).
package com.ingenico.pclutilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PclUtilities {
    private Context context;

    public PclUtilities(Context context, String packageName, String fileName) {
        this.context = context;
    }

    public List<BluetoothCompanion> GetPairedCompanions() {
        List<BluetoothCompanion> lista = new ArrayList<>();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> dispositivos = adapter == null ? null : adapter.getBondedDevices();
            if (dispositivos != null)
                for (BluetoothDevice dispositivo : dispositivos)
                    lista.add(new BluetoothCompanion(dispositivo));
        } catch (SecurityException ex) {
            lista.clear();
        }
        return lista;
    }

    public static class BluetoothCompanion {
        private BluetoothDevice bluetoothDevice;

        public BluetoothCompanion(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }

        public String getName() {
            return bluetoothDevice.getName();
        }
    }
}
