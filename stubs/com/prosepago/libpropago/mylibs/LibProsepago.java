// Stand-in for the Prosepago pinpad SDK's LibProsepago (a device library, not served): a paired Bluetooth pinpad that approves sales.
package com.prosepago.libpropago.mylibs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ingenico.pclutilities.PclUtilities;
import com.prosepago.libpropago.models.TransResult;
import com.prosepago.libpropago.models.respuesta_datos;
import com.prosepago.libpropago.models.respuesta_iso;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LibProsepago extends Service {
    public static final String TARJETA = "4321";
    private static final Map<String, respuesta_iso> ventas = new HashMap<>();
    private static long ultimaTransaccion = 0;
    private Context context;
    private String direccionBT;
    private boolean pclIniciado = false;

    public LibProsepago() {
    }

    public LibProsepago(Context context, String puntoVenta, String idCliente, Integer terminal, String numeroSerie, String direccionBT) {
        this.context = context;
        this.direccionBT = direccionBT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void inicializarServicioProsepago() {
        pclIniciado = true;
    }

    public boolean validarPclService() {
        return pclIniciado;
    }

    public boolean validarCompanionPinPad() {
        for (PclUtilities.BluetoothCompanion companion : new PclUtilities(context, null, null).GetPairedCompanions())
            if (companion.getBluetoothDevice().getAddress().equalsIgnoreCase(direccionBT))
                return true;
        return false;
    }

    public boolean validarConexionPinpad() {
        return validarCompanionPinPad();
    }

    public void sincronizacion(boolean forzar) {
    }

    public boolean sincronizacionPinPad() {
        return validarCompanionPinPad();
    }

    public TransResult inicializarLlaves() {
        if (!validarCompanionPinPad())
            return new TransResult(false, null, msjNoEmparejada(), null);
        return new TransResult(true, "Llaves inicializadas", null, null);
    }

    /**
     * This stub approves a sale whenever a companion with the configured address is paired, and no
     * card is read, unlike the SDK, which carries the sale out on the pinpad. The ids come from a
     * static counter shared by every instance. Each answer, approved or rejected, is kept under
     * its reference for Recuperar_Datos.
     */
    public TransResult Solicitar_Venta(Double importe, String referencia, String correo) {
        respuesta_iso respuesta;
        TransResult resultado;
        if (!validarCompanionPinPad()) {
            respuesta = new respuesta_iso(0, "Rechazada", importe, new Date(), null, null, null, null, referencia);
            resultado = new TransResult(false, null, msjNoEmparejada(), respuesta);
        } else {
            long id = ++ultimaTransaccion;
            respuesta = new respuesta_iso(2, "Aprobada", importe, new Date(), TARJETA, "VISA", String.format("%06d", id), id, referencia);
            resultado = new TransResult(true, "Transacción aprobada", null, respuesta);
        }
        ventas.put(referencia, respuesta);
        return resultado;
    }

    public respuesta_datos Recuperar_Datos(String referencia) {
        respuesta_iso respuesta = ventas.get(referencia);
        return respuesta == null ? null : new respuesta_datos(respuesta);
    }

    private String msjNoEmparejada() {
        return "La terminal " + direccionBT + " no está emparejada";
    }
}
