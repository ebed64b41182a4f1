/*
 * Tests finishing a Surtido Piso note. Finalizar sends the lines to the server as a waiting note,
 * advances the folio on screen and in the database, and prints a ticket when a printer is set.
 * finalizarYNota runs that shared path and returns the folio the server got. The tests then check
 * the ticket layout, how the folio carries over across sessions and days, and the no-printer case.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;

public class SurtidoPisoTest extends PruebaSurtir {
    private SurtirActivity s;

    /**
     * Stores s for the caller, so a test can keep working on the same screen.
     */
    private String finalizarYNota(EnumMarcaImpresora marca, String... emparejados) throws Exception {
        s = abrir(EnumModalidad.SURTIDO_PISO, marca, false, false, emparejados);
        assertEquals("0001", texto(s, R.id.txtfolio));
        agregar(s, "1001", "2");
        finalizar(s);
        Map<String, List<Map<String, String>>> notas = servidor.getNotasEnEspera();
        assertEquals(1, notas.size());
        String folio = notas.keySet().iterator().next();
        // The server folio is 000001 followed by nine digits. On failure, the assert message is
        // the folio itself.
        assertTrue(folio, folio.matches("000001\\d{9}"));
        assertEquals("1001", notas.get(folio).get(0).get("COD1_ART"));
        // A quantity of 2 reaches the server as CAN_ART "2.0".
        assertEquals("2.0", notas.get(folio).get(0).get("CAN_ART"));
        assertEquals("0002", texto(s, R.id.txtfolio));
        // The stored folio moves to 2 along with the one on screen.
        assertEquals(2, db().getFolio());
        assertEquals(s.getString(R.string.msjTituloAlertaNotaSurtidoGuardada), tituloPopup());
        assertEquals(0, lineas(s));
        return folio;
    }

    @Test // J12
    public void guardaLaNotaImprimeElTicketYAvanzaElFolio() throws Exception {
        String folio = finalizarYNota(EnumMarcaImpresora.IMPRESORA_ECLine, IMPRESORA);
        List<String> ticket = impreso();
        assertEquals("SURTIDO PISO", ticket.get(0).trim());
        assertEquals("ABARROTES LA ESPERANZA", ticket.get(1).trim());
        assertTrue(ticket.contains(String.format("%-32s", "Folio: " + folio)));
        // Index 13 is the item row and 15 the total. The failure message shows the actual line.
        assertTrue(ticket.get(13), ticket.get(13).startsWith("2.0  Arroz blanco 1 kg"));
        assertEquals("Total:", ticket.get(15).substring(0, 6));
        // 51.00 for two units, 25.50 each.
        assertTrue(ticket.get(15).endsWith("$51.00"));
        assertEquals("QR:" + folio + ",1,cajero1,PS", ticket.get(ticket.size() - 2));
        assertEquals("FIN", ticket.get(ticket.size() - 1));
        aceptarPopup();
        agregar(s, "1002", "1");
        finalizar(s);
        s = otraSesion(s);
        // Two notes are finished, so the new session continues at 0003 from the stored folio.
        assertEquals("0003", texto(s, R.id.txtfolio));
    }

    @Test // J12 on a new day: the folio starts again once, then goes on from what is stored
    public void unDiaNuevoReiniciaElFolioUnaSolaVez() throws Exception {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        // A stored surtido dated 86,400,000 ms (one day) earlier makes today a new day, so the
        // screen starts again at 0001.
        db().SaveSurtido(new SurtidoPiso(1, 5, new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)), "1", "10"));
        s = entrarASurtir();
        assertEquals("0001", texto(s, R.id.txtfolio));
        agregar(s, "1001", "1");
        finalizar(s);
        s = otraSesion(s);
        // The second session shows 0002: the restart happened once, and the stored folio carries
        // on from there.
        assertEquals("0002", texto(s, R.id.txtfolio));
    }

    @Test // J12 without a printer: the operation finishes without printing
    public void sinImpresoraTerminaSinImprimir() throws Exception {
        finalizarYNota(EnumMarcaImpresora.SIN_IMPRESORA);
        // With SIN_IMPRESORA the note is still saved and the folio advances, but nothing is logged
        // under Impresion.
        assertTrue(impreso().isEmpty());
    }
}
