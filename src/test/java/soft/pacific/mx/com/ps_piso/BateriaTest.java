/*
 * Tests the low-battery rule that Surtir applies when an operation ends. A sticky battery
 * broadcast sets the level, and clearing a one-line list ends the operation. At 5 percent nothing
 * happens. Below that, the screen shows a toast, frees box 1 on the server and starts
 * LoginActivity.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class BateriaTest extends PruebaSurtir {
    /** Sets the battery level, then clears a list of one line (an operation that ends). */
    private void limpiarConBateria(SurtirActivity s, int nivel) {
        // The level is given on a scale of 100, so nivel reads directly as a percentage.
        Intent bateria = new Intent(Intent.ACTION_BATTERY_CHANGED);
        bateria.putExtra(BatteryManager.EXTRA_LEVEL, nivel);
        bateria.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(bateria);
        agregar(s, "1001", "1");
        menu(s, R.id.nav_Limpiar);
        aceptarPopup();
    }

    @Test
    public void bajoCincoPorCientoCierraLaCajaYReiniciaLaApp() throws Exception {
        SurtirActivity s = abrir(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        // At 5 of 100 the box stays occupied and no activity starts, so the limit is strictly
        // below 5.
        limpiarConBateria(s, 5);
        assertTrue(servidor.isCajaOcupada("1"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // At 3 the warning toast appears, box 1 is freed and the next started activity is
        // LoginActivity.
        limpiarConBateria(s, 3);
        assertEquals("Tu nivel de bateria es muy bajo, debido a esto se necesita cerrar sesión", ultimoToast());
        assertFalse(servidor.isCajaOcupada("1"));
        Intent reinicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), reinicio.getComponent().getClassName());
    }
}
