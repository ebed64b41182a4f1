/*
 * Tests the SurtidoModificacion dialog fragment that opens when a Surtir line is tapped. The
 * dialog checks the typed quantity, recomputes the line amount and the screen totals when the
 * quantity is accepted, and closes when the activity is recreated. Deleting a line needs an
 * AlertDialog confirmation before the line and its totals go.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class EditarLineaTest extends PruebaSurtir {
    private SurtirActivity s;
    private ListView lista;

    /** Opens Surtir with 2 x 1001 (25.50) and 1 x 1002 (32.00), then taps the first line. */
    private View tocarPrimeraLinea() throws Exception {
        s = abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        agregar(s, "1001", "2");
        agregar(s, "1002", "1");
        lista = s.findViewById(R.id.dtPartidas);
        // The row view comes from the adapter because performItemClick needs a view. Clicking
        // position 0 opens the edit dialog for the 1001 line.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        terminar();
        return dialogo().getView();
    }

    private DialogFragment dialogo() {
        // The dialog is looked up by its fragment tag, and null means it has been dismissed.
        return (DialogFragment) s.getFragmentManager().findFragmentByTag("SurtidoModificacion");
    }

    /**
     * An overload for reading TextViews inside a view such as the dialog's. Calls of the form
     * texto(s, id) still go to the inherited version for the activity.
     */
    private String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void totales(String partidas, String cantidad, String total) {
        assertEquals(partidas, texto(s, R.id.txtPartidas));
        assertEquals(cantidad, texto(s, R.id.txttotalcant));
        assertEquals(total, texto(s, R.id.txtTotal));
    }

    @Test
    public void nuevaCantidadRecalculaImporteYTotales() throws Exception {
        View v = tocarPrimeraLinea();
        assertEquals("1001", texto(v, R.id.txtcodM));
        ((TextView) v.findViewById(R.id.txtcantM)).setText("");
        v.findViewById(R.id.btnM).performClick();
        assertEquals("Cantidad no puede ser vacia", ultimoToast());
        assertTrue(dialogo().getDialog().isShowing());
        String importe = texto(v, R.id.txtImporteM);
        ((TextView) v.findViewById(R.id.txtcantM)).setText(".");
        assertEquals(importe, texto(v, R.id.txtImporteM));
        v.findViewById(R.id.btnM).performClick();
        assertTrue(dialogo().getDialog().isShowing());
        ((TextView) v.findViewById(R.id.txtcantM)).setText("3");
        v.findViewById(R.id.btnM).performClick();
        terminar();
        assertEquals(s.getString(R.string.msjCantidadActualizada), ultimoToast());
        assertNull(dialogo());
        assertEquals("$76.50", texto(lista.getAdapter().getView(0, null, lista), R.id.txtImporte));
        totales("2", "4.0", "$108.50");
    }

    @Test
    public void alRecrearseLaPantallaElDialogoSeCierra() throws Exception {
        tocarPrimeraLinea();
        // recreate replaces the activity, so the new instance is read from the controller before
        // the fragment is looked up.
        controlador.recreate();
        terminar();
        s = (SurtirActivity) controlador.get();
        assertNull(dialogo());
    }

    @Test
    public void eliminarPideConfirmacionYQuitaLaLinea() throws Exception {
        View v = tocarPrimeraLinea();
        v.findViewById(R.id.btnE).performClick();
        AlertDialog confirmacion = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is only asked at this point: both lines are still listed.
        assertEquals("¿ Elimina este articulo ?", shadowOf(confirmacion).getMessage().toString());
        assertEquals(2, lineas(s));
        confirmacion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        terminar();
        assertFalse(confirmacion.isShowing());
        assertNull(dialogo());
        // Removing the 1001 line moves 1002 to the first position and leaves 1 line, 1.0 unit and
        // $32.00.
        assertEquals(1, lineas(s));
        assertEquals("1002", texto(lista.getAdapter().getView(0, null, lista), R.id.txtcod));
        totales("1", "1.0", "$32.00");
    }
}
