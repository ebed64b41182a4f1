/*
 * Tests leaving Surtir through the drawer menu or Back. Either path frees box 1 on the server,
 * starts LoginActivity and finishes Surtir. If the server is down, the screen stays with a single
 * toast. The settings entry opens Configuración only for an admin user.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class CerrarSesionTest extends PruebaPiso {
    private SurtirActivity s;

    @Before
    public void abrir() throws Exception {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        s = entrarASurtir();
        assertTrue(servidor.isCajaOcupada("1"));
        ShadowToast.reset();
    }

    private void vuelveAlLoginConLaCajaLibre() {
        assertFalse(servidor.isCajaOcupada("1"));
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    private void seQuedaTrasUnAviso() {
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(s.isFinishing());
    }

    @Test
    public void elMenuOAtrasLiberanLaCajaYVuelvenAlLogin() throws Exception {
        menu(s, R.id.nav_cerrarsession);
        vuelveAlLoginConLaCajaLibre();
        // Entering Surtir again occupies the box again before Back is tested.
        s = entrarASurtir();
        s.onBackPressed();
        terminar();
        vuelveAlLoginConLaCajaLibre();
    }

    @Test
    public void sinServidorAvisaYSeQueda() {
        // With the server stopped, closing the session keeps box 1 occupied and shows a non-empty
        // toast instead of leaving.
        servidor.detener();
        menu(s, R.id.nav_cerrarsession);
        assertTrue(servidor.isCajaOcupada("1"));
        assertFalse(ultimoToast().isEmpty());
        seQuedaTrasUnAviso();
    }

    @Test
    public void laConfiguracionEsSoloParaAdministradores() {
        menu(s, R.id.nav_setting);
        assertEquals("Usuario no autorizado ", ultimoToast());
        seQuedaTrasUnAviso();
        // Setting the admin flag on the activity's own user is enough for the same menu item to
        // start ConfiguracionActivity.
        s.usuario.setAdmin(true);
        menu(s, R.id.nav_setting);
        assertEquals(ConfiguracionActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
