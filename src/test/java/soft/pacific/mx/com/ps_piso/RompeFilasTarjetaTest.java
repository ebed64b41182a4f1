/*
 * Tests card payment in Rompe Filas. Finalizar charges through the paired pinpad, then saves the
 * sale and a card movement and prints the ticket. Other cases cover a failed sale save, a pinpad
 * that is not paired, a movement save that fails and is retried without a second charge, and the
 * Sincronizar terminal button. cobrar runs the approved charge shared by two tests, and
 * assertTicketConTarjeta checks the masked card and reference lines.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import servidor.ServidorPiso;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;

public class RompeFilasTarjetaTest extends PruebaSurtir {
    /** Card-only Rompe Filas with printer and pinpad paired, one line, Finalizar tapped and the approved charge accepted. */
    private SurtirActivity cobrar() throws Exception {
        // Card only, no cash. Both printer and pinpad are bonded so the charge and the print can
        // run.
        SurtirActivity s = abrir(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.IMPRESORA_ECLine, false, true, IMPRESORA, PINPAD);
        agregar(s, "1003", "1");
        finalizar(s);
        assertEquals(s.getString(R.string.msjTituloAlertaTransaccionExitosa), tituloPopup());
        aceptarPopup();
        return s;
    }

    private void assertTicketConTarjeta(SurtirActivity s) {
        List<String> ticket = impreso();
        // Ticket lines are fixed-width, so the trailing spaces are part of the expected text.
        assertTrue(ticket.contains("TARJETA:    XXXX-XXXX-XXXX-4321 "));
        assertTrue(ticket.contains("REFERENCIA: 1-1                 "));
        assertEquals("FIN", ticket.get(ticket.size() - 1));
        assertEquals(0, lineas(s));
    }

    @Test // J15
    public void cobraConTarjetaGuardaVentaYMovimientoEImprime() throws Exception {
        SurtirActivity s = cobrar();
        // The server handed out exactly one reference folio, 1.
        assertEquals(List.of("1"), servidor.getFoliosReferencia());
        ServidorPiso.Venta venta = servidor.getVentas().get(0);
        assertEquals("2", venta.getFormaPago());
        // The transaction number 1-1 goes into the sale header and also into the movement's
        // NUM_TRANSAC.
        assertEquals("1-1", venta.getGeneral().get("MPS_TC"));
        // One unit of 1003 gives a total of 45.90.
        assertEquals(45.9, venta.getTotal(), 0.001);
        Map<String, String> movimiento = servidor.getMovimientos().get(0);
        assertEquals("1-1", movimiento.get("NUM_TRANSAC"));
        assertEquals("5001", movimiento.get("NUM_TERMINAL"));
        assertEquals("1", movimiento.get("CODIGO_CAJA"));
        assertTicketConTarjeta(s);
        // The movement's date and time fields are written on a 24-hour clock.
        Date tarde = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 15, 30, 0).getTime();
        // A 15:30 time separates the formats: a 12-hour pattern would give 03 instead of 15.
        assertEquals("20261217 15:30:00", s.formatoFechaHora_TC.format(tarde));
        assertEquals("15:30:00", s.formatoHora_TC.format(tarde));
    }

    @Test // J15: a refused sale save after the charge leaves Finalizar usable to retry the save
    public void ventaNoGuardadaDejaReintentarElGuardado() throws Exception {
        // No printer here, so the flow stops at the sale save.
        SurtirActivity s = abrir(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.SIN_IMPRESORA, false, true, PINPAD);
        agregar(s, "1003", "1");
        finalizar(s);
        // The server stops after the charge result is shown but before its alert is accepted. The
        // sale save then fails, and Finalizar turns into Guardar venta and stays enabled.
        servidor.detener();
        aceptarPopup();
        assertEquals(s.getString(R.string.msjTituloAlertaErrorOperacion), tituloPopup());
        assertEquals(s.getString(R.string.btnGuardarVenta), texto(s, R.id.btnFinalizar));
        assertTrue(s.findViewById(R.id.btnFinalizar).isEnabled());
    }

    @Test // J15: card only, the pinpad sync fails; cancel leaves Finalizar usable
    public void sincronizacionFallidaCanceladaDejaFinalizar() throws Exception {
        // Nothing is bonded, so the pinpad sync on Finalizar fails with the not-found message.
        SurtirActivity s = abrir(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.SIN_IMPRESORA, false, true);
        agregar(s, "1003", "1");
        finalizar(s);
        assertEquals(s.getString(R.string.msjErrorTerminalEmparejamientoNoEncontrado), textoPopup(R.id.lblMsjAlertCustom));
        // Cancelling that popup must leave Finalizar enabled for another try.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelarPopup).performClick();
        assertTrue(s.findViewById(R.id.btnFinalizar).isEnabled());
    }

    @Test // J15: a failed GuardaMovimiento keeps its stage; the next tap saves only the movement, no new charge
    public void movimientoFallidoSeReanudaSinCobrarDeNuevo() throws Exception {
        // guardarConfiguracion inside cobrar reads url2, so the stored movement URL points at port
        // 1 on loopback, where nothing answers. The working URL is kept for the retry.
        String movimientos = url2;
        url2 = "http://127.0.0.1:1/MovementService.svc";
        SurtirActivity s = cobrar();
        assertEquals(s.getString(R.string.msjTituloAlertaErrorOperacion), tituloPopup());
        assertEquals(s.getString(R.string.msjBotonGuardaMovimiento), texto(s, R.id.btnFinalizar));
        assertTrue(s.findViewById(R.id.btnFinalizar).isEnabled());
        assertTrue(servidor.getMovimientos().isEmpty());
        aceptarPopup();

        // Pointing the screen's movement client back at the live server lets the retry reach it
        // without reopening the screen.
        s.service2 = new AMTBasicHttpBinding_IService(movimientos);
        finalizar(s);
        // Still one folio and one sale: the retry skipped the charge and the sale save and sent
        // only the movement.
        assertEquals(1, servidor.getFoliosReferencia().size());
        assertEquals(1, servidor.getVentas().size());
        assertEquals("1-1", servidor.getMovimientos().get(0).get("NUM_TRANSAC"));
        assertEquals(s.getString(R.string.btnFinalizar), texto(s, R.id.btnFinalizar));
        assertTicketConTarjeta(s);
    }

    @Test // J15: Sincronizar terminal, paired and not paired
    public void sincronizarTerminal() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.SIN_IMPRESORA, false, true, PINPAD);
        // With PINPAD bonded the sync reports the terminal online. After every device is unbonded,
        // the same tap reports the pairing error.
        View sincronizar = s.findViewById(R.id.btnSincronizarTerminal);
        assertEquals(View.VISIBLE, sincronizar.getVisibility());
        sincronizar.performClick();
        terminar();
        assertEquals(s.getString(R.string.msjTituloAlertaTerminalEnLinea), tituloPopup());
        aceptarPopup();
        emparejar();
        sincronizar.performClick();
        terminar();
        assertEquals(s.getString(R.string.msjTituloAlertaErrorTerminal), tituloPopup());
        assertEquals(s.getString(R.string.msjErrorTerminalEmparejamientoNoEncontrado), textoPopup(R.id.lblMsjAlertCustom));
    }
}
