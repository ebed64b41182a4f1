/*
 * Finishes a floor sale of two items and checks the printed block of item rows and total, where
 * each row is exactly 32 characters wide.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class TicketTest extends PruebaSurtir {
    @Test // Imprimir.Ticket: item rows 5 + 19 + 8 = 32 (description cut), total row with thousands separator
    public void filasDeArticulosYTotal() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.IMPRESORA_ECLine, false, false, IMPRESORA);
        agregar(s, "1004", "20");
        agregar(s, "1001", "3");
        finalizar(s);
        List<String> ticket = impreso();
        // The rows are found from the header, so whatever is printed above it does not matter. The
        // header, two items, a rule, the total and a rule make six rows.
        int encabezado = ticket.indexOf("Cant.Descripcion           Total");
        List<String> filas = ticket.subList(encabezado, encabezado + 6);
        assertEquals(List.of("Cant.Descripcion           Total",
                "20.0 Azúcar estándar 2 k1,160.00",
                "3.0  Arroz blanco 1 kg     76.50",
                "--------------------------------",
                "Total:                 $1,236.50",
                "--------------------------------"), filas);
        for (String fila : filas) {
            assertEquals(fila, 32, fila.length());
        }
    }
}
