/*
 * Tests the Limpiar menu item on Surtir in SURTIDO_PISO mode. A confirmation popup guards the
 * clear. Confirming empties the list and resets the totals without saving a note or advancing the
 * folio. Rejecting it leaves a normal Finalizar working, and an empty list only shows a toast.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class LimpiarTest extends PruebaSurtir {
    private SurtirActivity s;

    @Before
    public void abrir() throws Exception {
        s = abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
    }

    @Test
    public void confirmadoVaciaLaListaSinGuardarNiAvanzarElFolio() {
        agregar(s, "1001", "2");
        menu(s, R.id.nav_Limpiar);
        assertEquals("Articulos", tituloPopup());
        assertEquals(1, lineas(s));
        aceptarPopup();
        // Confirming closes the popup, and no result popup follows because nothing was saved.
        assertNull("no se guardó ninguna nota", tituloPopup());
        assertEquals(0, lineas(s));
        assertEquals("0", texto(s, R.id.txtPartidas));
        assertEquals("0.0", texto(s, R.id.txttotalcant));
        assertEquals("0.00", texto(s, R.id.txtTotal));
        // The shown folio stays 0001 and the stored folio stays 0.
        assertEquals("0001", texto(s, R.id.txtfolio));
        assertEquals(0, db().getDataSurtido().getFolio());
        assertTrue(servidor.getNotasEnEspera().isEmpty());
    }

    @Test
    public void rechazadoNoImpideGuardarLaVentaSiguiente() {
        agregar(s, "1001", "1");
        menu(s, R.id.nav_Limpiar);
        // Cancelling keeps the line, so Finalizar saves one pending note and the folio moves to
        // 0002.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelarPopup).performClick();
        s.findViewById(R.id.btnFinalizar).performClick();
        terminar();
        assertEquals(1, servidor.getNotasEnEspera().size());
        assertEquals("0002", texto(s, R.id.txtfolio));
    }

    @Test
    public void sinLineasLoDice() {
        menu(s, R.id.nav_Limpiar);
        // With an empty list only the toast appears, and no dialog opens.
        assertEquals("No hay articulos en la lista", ultimoToast());
        assertNull(tituloPopup());
    }
}
