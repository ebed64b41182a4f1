/*
 * Checks the URL check on the configuration screen. A good answer fills the company fields, turns
 * the icon to the success colour, shows the server section and loads the box and warehouse
 * spinners, each headed by a prompt row. A server that stops answering reverses this.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class ValidarServicioTest extends PruebaConfiguracion {
    @Test
    public void llenaEmpresaCajasYAlmacenes() {
        ConfiguracionActivity c = abrir();
        validarUrl(c);
        assertEquals(Arrays.asList("Abarrotes La Esperanza S.A. de C.V.", "Av. Juárez", "Centro", "123", "44100", "AES010203AB1"),
                Arrays.asList(texto(c, R.id.edEmpresa), texto(c, R.id.edDomicilio), texto(c, R.id.edColonia),
                        texto(c, R.id.edNumero), texto(c, R.id.edCP), texto(c, R.id.edRFC)));
        assertTrue(tieneColor(c, R.id.lblIconSuccessConfiguracion, R.color.colorSuccess));
        assertTrue(visible(c, R.id.lyContenedorConfiguracionServidor));
        assertEquals(Arrays.asList("Seleccione una caja", "Caja 1 Entrada", "Caja 2 Pasillo", "Caja 3 Rápida"), filas(c, R.id.spinCajas));
        assertEquals(Arrays.asList("Seleccione un almacén", "Almacén Central", "Bodega Norte"), filas(c, R.id.spinAlmacen));
    }

    // After a good check, a URL that no longer answers hides the server section again
    @Test
    public void urlInalcanzableMarcaErrorYOcultaElServidor() {
        ConfiguracionActivity c = abrirConCajaYAlmacen();
        // The server is stopped after a successful setup, so the next check fails. That failure
        // also puts the box spinner back on its prompt row, position 0.
        servidor.detener();
        validarUrl(c);
        assertTrue(tieneColor(c, R.id.lblIconSuccessConfiguracion, R.color.colorError));
        assertEquals("La conexión no está disponible", ultimoToast());
        assertFalse(visible(c, R.id.lyContenedorConfiguracionServidor));
        assertEquals(0, spinner(c, R.id.spinCajas).getSelectedItemPosition());
    }
}
