/*
 * Tests the ACELERADOR_FILAS mode, where Finalizar asks for a key instead of ending a sale. The
 * accepted key becomes the folio of a pending note that the server stores, and the screen list is
 * emptied. A key that already has a pending note is refused with the server's message, and the key
 * entry opens again. Cancelling the key entry saves nothing.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class AceleradorFilasTest extends PruebaSurtir {
    /**
     * Opens Surtir in ACELERADOR_FILAS mode with no printer and adds one unit of article 1003, so
     * each test has exactly one line to save.
     */
    private SurtirActivity abrirConLinea() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.ACELERADOR_FILAS, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        agregar(s, "1003", "1");
        return s;
    }

    /** Taps Finalizar, types the key into the key entry and accepts it. */
    private void clave(SurtirActivity s, String clave) {
        Dialog entrada = finalizar(s);
        ((TextView) entrada.findViewById(R.id.edClaveVenta)).setText(clave);
        entrada.findViewById(R.id.btnAceptarPopup).performClick();
        terminar();
    }

    @Test // J13
    public void guardaLaNotaConLaClaveYMuestraElMensajeDelServidor() throws Exception {
        SurtirActivity s = abrirConLinea();
        clave(s, "A1");
        // The server stores pending notes by the typed key, and the first stored line keeps the
        // added article's COD1_ART.
        assertEquals("1003", servidor.getNotasEnEspera().get("A1").get(0).get("COD1_ART"));
        assertEquals(0, lineas(s));
        assertEquals(s.getString(R.string.msjTituloAlertaOperacionExitosa), tituloPopup());
        assertEquals("Nota de venta en espera guardada con folio A1", textoPopup(R.id.lblMsjAlertCustom));
    }

    @Test // J13: cancel re-enables Finalizar; a refused key shows the error and reopens the key entry
    public void cancelarYClaveRechazada() throws Exception {
        SurtirActivity s = abrirConLinea();
        Dialog entrada = finalizar(s);
        // Finalizar is disabled while the key entry is showing, and cancelling the entry enables
        // it again.
        assertFalse(s.findViewById(R.id.btnFinalizar).isEnabled());
        entrada.findViewById(R.id.btnCancelarPopup).performClick();
        assertTrue(s.findViewById(R.id.btnFinalizar).isEnabled());
        assertTrue(servidor.getNotasEnEspera().isEmpty());

        clave(s, "A1");
        agregar(s, "1005", "1");
        // A second note under the same key A1 is refused. The list keeps its one new line (1005),
        // and the server still holds the first note with 1003.
        clave(s, "A1");
        assertEquals(s.getString(R.string.msjTituloAlertaErrorOperacion), tituloPopup());
        assertEquals("El folio A1 ya tiene una nota en espera", textoPopup(R.id.lblMsjAlertCustom));
        assertEquals(1, lineas(s));
        assertEquals("1003", servidor.getNotasEnEspera().get("A1").get(0).get("COD1_ART"));
        // Accepting the error brings back a dialog that holds edClaveVenta, which shows that the
        // key entry opened again.
        aceptarPopup();
        Dialog reabierta = ShadowDialog.getLatestDialog();
        assertTrue(reabierta.isShowing());
        assertNotNull(reabierta.findViewById(R.id.edClaveVenta));
    }
}
