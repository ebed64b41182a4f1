/*
 * Tests adding articles on the Surtir screen in SURTIDO_PISO mode. Each test checks the line count
 * and the partidas, quantity and money totals after adding through the button, the Done action, or
 * Next followed by Enter. A blank or unknown code adds no line.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class AgregarArticuloTest extends PruebaSurtir {
    private SurtirActivity abrir() throws Exception {
        return abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
    }

    @Test
    public void agregaLaLineaYLosTotales() throws Exception {
        SurtirActivity s = abrir();
        // Opening Surtir already marks box 1 as occupied on the server.
        assertTrue(servidor.isCajaOcupada("1"));
        agregar(s, "1001", "2");
        assertEquals(1, lineas(s));
        assertEquals("1", texto(s, R.id.txtPartidas));
        assertEquals("2.0", texto(s, R.id.txttotalcant));
        // 2 x 1001 gives $51.00, so 1001 costs 25.50. Adding 1.5 x 1002 at 32.00 adds 48.00, which
        // makes $99.00 and 3.5 units.
        assertEquals("$51.00", texto(s, R.id.txtTotal));
        agregar(s, "1002", "1.5");
        assertEquals("3.5", texto(s, R.id.txttotalcant));
        assertEquals("$99.00", texto(s, R.id.txtTotal));
    }

    @Test
    public void codigoDesconocidoOBlancoNoAgreganLinea() throws Exception {
        SurtirActivity s = abrir();
        EditText codigo = s.findViewById(R.id.etxtcodigo);
        codigo.setText("1001");
        // Appending a space is refused with the invalid-input toast, and the field keeps 1001
        // without the space.
        codigo.append(" ");
        assertEquals(s.getString(R.string.msjErroCapturaInvalida), ultimoToast());
        assertEquals("1001", texto(s, R.id.etxtcodigo));
        codigo.setText("9999");
        s.findViewById(R.id.btnAdd).performClick();
        terminar();
        // Unknown code 9999 shows the product-not-found toast, adds no line and clears the code
        // field.
        assertEquals(s.getString(R.string.msjErrorProductoNoExiste), ultimoToast());
        assertEquals(0, ((ListView) s.findViewById(R.id.dtPartidas)).getCount());
        assertEquals("", texto(s, R.id.etxtcodigo));
    }

    @Test
    public void laTeclaListoDelTecladoAgrega() throws Exception {
        SurtirActivity s = abrir();
        EditText codigo = s.findViewById(R.id.etxtcodigo);
        codigo.setText("1002");
        // The Done action alone adds 1 x 1002, which gives a total of 1.0 unit and $32.00.
        codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        terminar();
        assertEquals(1, lineas(s));
        assertEquals("1.0", texto(s, R.id.txttotalcant));
        assertEquals("$32.00", texto(s, R.id.txtTotal));
        codigo.setText("1001");
        // A second line appears after the Next action followed by an Enter key press and release.
        codigo.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        codigo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        codigo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        terminar();
        assertEquals(2, lineas(s));
    }
}
