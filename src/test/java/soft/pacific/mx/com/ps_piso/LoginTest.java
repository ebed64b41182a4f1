package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;

public class LoginTest extends PruebaPiso {
    @Before
    public void configurar() {
        // Every test starts configured for SURTIDO_PISO with no printer, so login works against
        // the saved box 1.
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
    }

    private Intent siguiente() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks the toast, checks that nothing started, and resets toasts so that the next check sees
     * only its own toast.
     */
    private void sinPantallaNueva(String toast) {
        assertEquals(toast, ultimoToast());
        assertNull(siguiente());
        ShadowToast.reset();
    }

    @Test
    public void usuarioOPasswordVaciosSePiden() {
        String requerido = RuntimeEnvironment.getApplication().getString(R.string.msjInicioSesionrequerido);
        entrar("", "1234");
        sinPantallaNueva(requerido);
        entrar("cajero1", "");
        sinPantallaNueva(requerido);
    }

    @Test
    public void credencialesIncorrectasMuestranElMensajeDelServidor() {
        entrar("cajero1", "9999");
        sinPantallaNueva("Contraseña incorrecta");
        assertFalse(servidor.isCajaOcupada("1"));
    }

    @Test
    public void administradoresAbrenConfiguracionConSuUsuario() {
        // Both admins open Configuración with their Usuario under "us", carrying the code and name
        // from the server. Neither occupies box 1.
        for (String[] u : new String[][]{{"admin", "admin123", "Laura Gómez Ruiz"}, {"gerente", "gerente1", "Roberto Díaz Mora"}}) {
            entrar(u[0], u[1]);
            Intent intent = siguiente();
            assertEquals(ConfiguracionActivity.class.getName(), intent.getComponent().getClassName());
            Usuario us = (Usuario) intent.getSerializableExtra("us");
            assertEquals(u[0], us.getCodigo());
            assertEquals(u[2], us.getUsuario());
        }
        assertFalse(servidor.isCajaOcupada("1"));
    }

    @Test
    public void cajeroConCajaLibreEntraASurtir() {
        LoginActivity login = entrar("cajero1", "1234");
        Intent intent = siguiente();
        assertEquals(SurtirActivity.class.getName(), intent.getComponent().getClassName());
        // The cashier's Usuario travels under UsActivo. Entering occupies box 1 and finishes
        // Login.
        assertEquals("María López Pérez", ((Usuario) intent.getSerializableExtra("UsActivo")).getUsuario());
        assertTrue(servidor.isCajaOcupada("1"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cajaOcupadaLoDice() throws Exception {
        // Box 1 is occupied beforehand through the service, so the second cashier is refused with
        // "Caja ocupada".
        new AMTBasicHttpBinding_IService(url).CajasEntrar("1");
        entrar("cajero2", "5678");
        sinPantallaNueva("Caja ocupada");
    }

    @Test
    public void fallaAlEntrarALaCajaLoDiceYSeQuedaEnLogin() {
        // tocarEntrar only taps Entrar. The loop below runs the queued background steps one at a
        // time.
        LoginActivity login = tocarEntrar("cajero1", "1234");
        // Login and the box check answer; the server stops before CajasEntrar runs.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ejecutor.runNext();
        }
        shadowOf(Looper.getMainLooper()).idle();
        servidor.detener();
        terminar();
        // The toast carries the connection error's text, and Login stays open.
        sinPantallaNueva("Connection refused");
        assertFalse(login.isFinishing());
    }

    @Test
    public void cajaQueElServidorNoConoceAbreConfiguracion() {
        // Saves box 9, which the server does not know, with today's date in dd/MM/yyyy. Login then
        // reports it and opens Configuración.
        db().SaveSurtido(new SurtidoPiso(1, 0, new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "9", "10"));
        entrar("cajero1", "1234");
        assertEquals("Caja no existe, favor de asignar alguna disponible ", ultimoToast());
        assertEquals(ConfiguracionActivity.class.getName(), siguiente().getComponent().getClassName());
    }

    @Test
    public void sinRedAvisa() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login stops at the network-disabled message and box 1 stays
        // free.
        shadowOf(cm).setActiveNetworkInfo(null);
        entrar("cajero1", "1234");
        sinPantallaNueva(RuntimeEnvironment.getApplication().getString(R.string.msjWifiDatosDeshabilitados));
        assertFalse(servidor.isCajaOcupada("1"));
    }
}
