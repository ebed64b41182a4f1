/*
 * Helpers for the Surtir screen tests. They set the bonded devices and stored settings, sign in as
 * the cashier, add lines by code and quantity, tap Finalizar, and read back dialogs, the line
 * count and the printed ticket. Each tap is followed by terminar so that server calls and printing
 * are done before the test asserts.
 */
package soft.pacific.mx.com.ps_piso;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

/** Helpers of the finish tests (J12 to J15): open Surtir, add lines, finish, read the ticket. */
public abstract class PruebaSurtir extends PruebaPiso {
    /**
     * Pairing and saving the settings come before sign-in so the screen reads them when it opens.
     * An empty emparejados leaves nothing bonded.
     */
    protected SurtirActivity abrir(EnumModalidad modalidad, EnumMarcaImpresora marca, boolean efectivo, boolean tarjeta,
                                   String... emparejados) throws ClassNotFoundException {
        emparejar(emparejados);
        guardarConfiguracion(modalidad, marca, efectivo, tarjeta);
        return entrarASurtir();
    }

    protected void agregar(SurtirActivity s, String codigo, String cantidad) {
        ((TextView) s.findViewById(R.id.etxtcodigo)).setText(codigo);
        ((TextView) s.findViewById(R.id.etxtCantidad)).setText(cantidad);
        s.findViewById(R.id.btnAdd).performClick();
        terminar();
    }

    protected Dialog finalizar(SurtirActivity s) {
        s.findViewById(R.id.btnFinalizar).performClick();
        terminar();
        // Returns the latest dialog, which may be an older one if Finalizar opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** A text of the dialog on top. */
    protected String textoPopup(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    protected int lineas(SurtirActivity s) {
        return ((ListView) s.findViewById(R.id.dtPartidas)).getAdapter().getCount();
    }

    /** The lines the printer stand-in printed, in order. */
    protected List<String> impreso() {
        List<String> lineas = new ArrayList<>();
        // Printed lines are read back from the Impresion log tag, one entry per line, in logging
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Impresion")) {
            lineas.add(item.msg);
        }
        return lineas;
    }
}
