/*
 * Checks how SurtirActivity starts. It covers the title, date, time and next folio it shows, the
 * finish when there is no session, the folio reset when the saved day has passed, and the printer
 * popups. Each folio test first stores a configuration and one SurtidoPiso row through
 * abrirConFolio and only then enters the activity, so the row is present when entrarASurtir runs.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;

public class SurtirInicioTest extends PruebaSurtir {
    /**
     * This uses the same dd/MM/yyyy pattern the screen is expected to show, so a row saved with
     * this date is read as today's and keeps its folio.
     */
    private final String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    private SurtirActivity abrirConFolio(EnumModalidad modalidad, int folio, String fecha) throws Exception {
        guardarConfiguracion(modalidad, EnumMarcaImpresora.IMPRESORA_ECLine, false, false);
        db().SaveSurtido(new SurtidoPiso(1, folio, fecha, "1", "10"));
        return entrarASurtir();
    }

    @Test
    public void muestraTituloFechaHoraYFolioSiguiente() throws Exception {
        // Acelerador de Filas skips the printer check, so the unpaired printer gives no popup.
        SurtirActivity s = abrirConFolio(EnumModalidad.ACELERADOR_FILAS, 7, hoy);
        assertEquals("Acelerador de Filas", texto(s, R.id.lblTituloSurtir));
        assertEquals(hoy, texto(s, R.id.txtfecha));
        assertTrue(texto(s, R.id.txtHora).matches("\\d\\d:\\d\\d:\\d\\d"));
        // Folio 7 stored for today is shown as the next one, 8, padded to four digits.
        assertEquals("0008", texto(s, R.id.txtfolio));
        assertNull(tituloPopup());
    }

    @Test
    public void sinSesionAvisaYTermina() {
        // No configuration or session is stored first, so the activity shows the no-session toast
        // and finishes during setup.
        SurtirActivity s = Robolectric.buildActivity(SurtirActivity.class).setup().get();
        assertEquals(s.getString(R.string.msjNosehaIniciadoSesion), ultimoToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void elFolioSeReiniciaAlCambiarDeDia() throws Exception {
        SurtirActivity s = abrirConFolio(EnumModalidad.ACELERADOR_FILAS, 7, "01/01/2020");
        assertEquals("0001", texto(s, R.id.txtfolio));
        // The stored row is rewritten with folio 0 and today's date, while the screen already
        // shows the next folio, 0001.
        assertEquals(0, db().getDataSurtido().getFolio());
        assertEquals(hoy, db().getDataSurtido().getFecha());
    }

    @Test
    public void impresoraNoEmparejadaOfreceReintentarOCerrarSesion() throws Exception {
        SurtirActivity s = abrirConFolio(EnumModalidad.SURTIDO_PISO, 0, hoy);
        assertEquals("Surtido Piso", texto(s, R.id.lblTituloSurtir));
        String error = s.getString(R.string.msjTituloAlertaErrorImpresora);
        assertEquals(error, tituloPopup());
        // Cancel on the printer error opens the sign-out question, and cancelling that brings the
        // printer error back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelarPopup).performClick();
        assertEquals(s.getString(R.string.msjTituloAlertaCerrarSesion), tituloPopup());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelarPopup).performClick();
        assertEquals(error, tituloPopup());
        // Once the printer is paired, accepting the error popup checks again and now reports the
        // printer as found.
        emparejar(IMPRESORA);
        aceptarPopup();
        assertEquals(s.getString(R.string.msjTituloAlertaImpresoraEncontrada), tituloPopup());
    }
}
