// Stand-in for the printer library's Impresion (the maker's own library, not served): a Bluetooth ticket printer that writes to the log under tag "Impresion".
package pacificsoft.com.pslibimpresoras;

import android.content.Context;
import android.util.Log;

import com.starmicronics.stario.PortInfo;

import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumModeloImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoImpresora;
import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;
import pacificsoft.com.pslibimpresoras.Util.Util;

public class Impresion {
    public static final String TAG = "Impresion";
    private Context context;
    private String mac;

    public Impresion(Context context, EnumMarcaImpresora marca, EnumTipoImpresora tipo, EnumModeloImpresora modeloECLine,
                     EnumModeloImpresora modeloStar, String mac) {
        this.context = context;
        this.mac = mac;
    }

    public DatosRegresados Imprimir(List<String> lineas) {
        DatosRegresados datosRegresados = validarImpresora();
        try {
            if (!datosRegresados.getError())
                for (String linea : lineas)
                    Log.i(TAG, linea);
        } catch (Exception ex) {
            datosRegresados.setError(true);
            datosRegresados.setDatosRegresados(ex);
        }
        return datosRegresados;
    }

    public DatosRegresados ImprimirQR(String qr) {
        DatosRegresados datosRegresados = validarImpresora();
        if (!datosRegresados.getError())
            Log.i(TAG, "QR:" + qr);
        return datosRegresados;
    }

    public void endPrint() {
        Log.i(TAG, "FIN");
    }

    private DatosRegresados validarImpresora() {
        DatosRegresados datosRegresados = new DatosRegresados();
        try {
            for (PortInfo port : new Util(context).obtenerImpresorasEmparejadas())
                if (port.getMacAddress().equalsIgnoreCase(mac))
                    return datosRegresados;
        } catch (Exception ex) {
        }
        datosRegresados.setError(true);
        datosRegresados.setDatosRegresados(new Exception("La impresora " + mac + " no está emparejada"));
        return datosRegresados;
    }
}
