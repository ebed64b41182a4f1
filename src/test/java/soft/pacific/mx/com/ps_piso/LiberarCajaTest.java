/*
 * Tests the free-box button on Configuración, starting from box 1 occupied on the server. The call
 * frees the chosen box and confirms with a toast. A stopped server, or no box chosen, shows an
 * error toast, and in the no-box case box 1 stays occupied.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;

public class LiberarCajaTest extends PruebaConfiguracion {
    /** Box 1 occupied on the server; the administrator opens Configuración, checks the URL and chooses a box. */
    private ConfiguracionActivity elegirCaja(int posicion) throws Exception {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        // Occupies box 1 directly through the service binding so that there is a box to free.
        new AMTBasicHttpBinding_IService(url).CajasEntrar("1");
        ConfiguracionActivity c = abrirComoAdmin();
        validarUrl(c);
        elegir(c, R.id.spinCajas, posicion);
        return c;
    }

    @Test
    public void liberaLaCajaElegida() throws Exception {
        ConfiguracionActivity c = elegirCaja(1);
        c.findViewById(R.id.btnLiberarCaja).performClick();
        // Right after the click box 1 is still occupied, and only after terminar is it free.
        assertTrue("la llamada no corre en el hilo de la pantalla", servidor.isCajaOcupada("1"));
        terminar();
        assertFalse(servidor.isCajaOcupada("1"));
        assertEquals("Caja liberada", ultimoToast());
    }

    @Test
    public void sinServidorAvisaElError() throws Exception {
        ConfiguracionActivity c = elegirCaja(1);
        servidor.detener();
        tocar(c, R.id.btnLiberarCaja);
        assertEquals("Error al liberar la caja", ultimoToast());
    }

    // The server answers Estatus 3 (no such box) when no box is chosen
    @Test
    public void sinCajaElegidaAvisaElError() throws Exception {
        // Position 0 chooses no box, so box 1 stays occupied.
        ConfiguracionActivity c = elegirCaja(0);
        tocar(c, R.id.btnLiberarCaja);
        assertTrue(servidor.isCajaOcupada("1"));
        assertEquals("Error al liberar la caja", ultimoToast());
    }
}
