package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class AgregarArticuloTest extends PruebaPiso {
    private String texto(SurtirActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void agregaLaLineaYLosTotales() throws Exception {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        SurtirActivity s = entrarASurtir();
        assertTrue(servidor.isCajaOcupada("1"));
        ((TextView) s.findViewById(R.id.etxtcodigo)).setText("1001");
        ((TextView) s.findViewById(R.id.etxtCantidad)).setText("2");
        s.findViewById(R.id.btnAdd).performClick();
        terminar();
        ListView lista = s.findViewById(R.id.dtPartidas);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("1", texto(s, R.id.txtPartidas));
        assertEquals("2.0", texto(s, R.id.txttotalcant));
        assertEquals("$51.00", texto(s, R.id.txtTotal));
    }
}
