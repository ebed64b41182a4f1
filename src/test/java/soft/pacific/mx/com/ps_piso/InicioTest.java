/*
 * Tests where LoginActivity goes at start-up. Without a saved configuration, or when the
 * configured service cannot be reached, Login starts ConfiguracionActivity and finishes. With a
 * saved configuration and a server that answers, Login stays open and starts nothing.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;

public class InicioTest extends PruebaPiso {
    /**
     * Builds Login through setup and calls terminar before the assertions read where Login went.
     */
    private LoginActivity iniciar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        terminar();
        return login;
    }

    private void assertAbreConfiguracion(LoginActivity login) {
        assertEquals(ConfiguracionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void sinConfiguracionAbreConfiguracion() {
        assertAbreConfiguracion(iniciar());
    }

    @Test
    public void conServicioQueRespondeCodigoCeroSeQuedaEnLogin() {
        // With a saved configuration and a reachable server, Login stays open.
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        LoginActivity login = iniciar();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void servicioInalcanzableAbreConfiguracion() {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        // Stopping the server sends Login to Configuración even though a configuration is saved.
        servidor.detener();
        assertAbreConfiguracion(iniciar());
    }
}
