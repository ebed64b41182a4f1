/*
 * Checks the reprint path of Surtido Piso. When printing fails on Finalizar, Imprimir replaces
 * Finalizar and the line stays in the list. Once the printer is paired again, Imprimir prints the
 * ticket, clears the lines, advances the folio and shows the saved-note alert.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class ReimprimirTest extends PruebaSurtir {
    private void botonVisible(SurtirActivity s, int visible, int oculto) {
        assertEquals(View.VISIBLE, s.findViewById(visible).getVisibility());
        assertEquals(View.GONE, s.findViewById(oculto).getVisibility());
    }

    @Test
    public void unaImpresionFallidaSeReimprimeYTerminaLaOperacion() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.IMPRESORA_ECLine, false, false, IMPRESORA);
        assertNull(tituloPopup());
        agregar(s, "1001", "1");
        // Unpairing after the line is added makes the print step of Finalizar fail.
        emparejar();
        finalizar(s);
        assertEquals("Ocurrio un error al imprimir, intentelo de nuevo", ultimoToast());
        botonVisible(s, R.id.btnImprimir, R.id.btnFinalizar);
        assertTrue(impreso().isEmpty());
        assertEquals(1, lineas(s));

        emparejar(IMPRESORA);
        s.findViewById(R.id.btnImprimir).performClick();
        terminar();
        List<String> ticket = impreso();
        String folio = servidor.getNotasEnEspera().keySet().iterator().next();
        assertTrue(ticket.stream().anyMatch(l -> l.contains("Arroz blanco")));
        // The next-to-last printed line is the QR payload: the folio the server received, box 1,
        // the cashier and PS.
        assertEquals("QR:" + folio + ",1,cajero1,PS", ticket.get(ticket.size() - 2));
        assertEquals("FIN", ticket.get(ticket.size() - 1));
        assertEquals(0, lineas(s));
        // The folio on screen moves from 0001 to 0002 once the reprint completes the operation.
        assertEquals("0002", texto(s, R.id.txtfolio));
        botonVisible(s, R.id.btnFinalizar, R.id.btnImprimir);
        assertEquals(s.getString(R.string.msjTituloAlertaNotaSurtidoGuardada), tituloPopup());
    }
}
