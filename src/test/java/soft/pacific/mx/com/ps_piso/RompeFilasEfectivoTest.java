/*
 * Tests cash payment in Rompe Filas. After Finalizar, the payment-method dialog is answered with
 * cash and an amount is typed into the cash dialog. An amount below the total is rejected with a
 * toast, the dialog stays open and no sale reaches the server. Enough cash saves the sale with
 * payment form 1, prints payment and change, and empties the list.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import servidor.ServidorPiso;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class RompeFilasEfectivoTest extends PruebaSurtir {
    /**
     * Types the amount and accepts, then lets the sale save and printing finish.
     */
    private void pagar(Dialog efectivo, String importe) {
        ((TextView) efectivo.findViewById(R.id.edEfectivo)).setText(importe);
        efectivo.findViewById(R.id.btnAceptarPopup).performClick();
        terminar();
    }

    @Test // J14
    public void pagoEnEfectivoGuardaLaVentaImprimeYMuestraElCambio() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.IMPRESORA_ECLine, true, true, IMPRESORA);
        agregar(s, "1001", "2");
        Dialog forma = finalizar(s);
        forma.findViewById(R.id.radio_pago_efectivo).performClick();
        forma.findViewById(R.id.btnAceptarPopup).performClick();
        Dialog efectivo = ShadowDialog.getLatestDialog();
        // Two units of 1001 total 51.00, so 50 falls short.
        pagar(efectivo, "50");
        assertEquals(s.getString(R.string.msjEfectivoInsuficiente), ultimoToast());
        assertTrue(efectivo.isShowing());
        assertTrue(servidor.getVentas().isEmpty());

        pagar(efectivo, "100");
        ServidorPiso.Venta venta = servidor.getVentas().get(0);
        // With 100 paid, the saved total is still the 51.00 of the lines.
        assertEquals(51.0, venta.getTotal(), 0.001);
        assertEquals("1", venta.getFormaPago());
        assertEquals("1001", venta.getLineas().get(0).get("COD1_ART"));
        List<String> ticket = impreso();
        assertTrue(ticket.contains("Su pago:                 $100.00"));
        // The change is 100 − 51 = 49.
        assertTrue(ticket.contains("Cambio:                   $49.00"));
        assertEquals("PAGO EN EFECTIVO", ticket.get(ticket.size() - 2).trim());
        assertEquals("$49.00", textoPopup(R.id.lblCambio));
        assertEquals(0, lineas(s));
    }
}
