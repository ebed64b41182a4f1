/*
 * Tests saving the Configuración screen. A complete form shows a toast, finishes the screen and
 * hands over to Login, which then reads the saved Configuracion and SurtidoPiso values. The tests
 * also cover saving after recreation and reopening with a user, where saved values and spinner
 * positions come back. Incomplete forms are refused with one toast that lists every missing field
 * and leaves the screen open.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.Configuracion;
import soft.pacific.mx.com.ps_piso.Model.Usuario;

public class GuardarConfiguracionTest extends PruebaConfiguracion {
    /**
     * Adds the fields needed beyond box and warehouse: seller type 5 and modality item 1, which
     * the save stores as SURTIDO_PISO.
     */
    private ConfiguracionActivity llenarSurtidoPiso() {
        ConfiguracionActivity c = abrirConCajaYAlmacen();
        escribir(c, R.id.txttipoVendedor, "5");
        elegir(c, R.id.spinModalidad, 1);
        return c;
    }

    /**
     * Reads each spinner's selected position in the order the ids are given, so the result
     * compares against an ordered list.
     */
    private List<Integer> posiciones(ConfiguracionActivity c, int... spinners) {
        List<Integer> posiciones = new ArrayList<>();
        for (int id : spinners) {
            posiciones.add(spinner(c, id).getSelectedItemPosition());
        }
        return posiciones;
    }

    @Test
    public void guardaLaConfiguracionYVuelveAlLogin() throws Exception {
        ConfiguracionActivity c = llenarSurtidoPiso();
        tocar(c, R.id.btnguardar);
        assertEquals("Configuración guardada", ultimoToast());
        assertTrue(c.isFinishing());
        // The Login that follows a complete save starts no further screen.
        LoginActivity login = abrirSiguiente(c);
        assertNull(shadowOf(login).getNextStartedActivity());
        Configuracion config = login.getConfigData();
        // The saved fields are compared as one list so that a failure shows all of them together.
        assertEquals(Arrays.asList("Abarrotes La Esperanza S.A. de C.V.", url, 5, EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false),
                Arrays.asList(config.getEmpresa(), config.getEndPoint(), config.getTipovendedor(), config.getEnumModalidad(),
                        config.getEnumMarcaImpresora(), config.isPagoTarjeta()));
        // Box and warehouse are read from the SurtidoPiso record, not from Configuracion.
        assertEquals(Arrays.asList("1", "10"), Arrays.asList(login.getSurtidoData().getCaja(), login.getSurtidoData().getAlmacen()));
    }

    @Test
    public void trasRecrearseLaPantallaGuarda() {
        // The screen is recreated before anything is filled, and every field is set on the new
        // instance. Saving must still succeed.
        ActivityController<ConfiguracionActivity> pantalla = Robolectric.buildActivity(ConfiguracionActivity.class).setup();
        terminar();
        pantalla.recreate();
        terminar();
        ConfiguracionActivity c = pantalla.get();
        validarUrl(c);
        elegir(c, R.id.spinCajas, 1);
        elegir(c, R.id.spinAlmacen, 1);
        escribir(c, R.id.txttipoVendedor, "5");
        elegir(c, R.id.spinModalidad, 1);
        tocar(c, R.id.btnguardar);
        assertEquals("Configuración guardada", ultimoToast());
    }

    @Test
    public void conSoloElUsuarioMuestraLaConfiguracionGuardada() {
        guardarConfiguracion(EnumModalidad.SURTIDO_PISO, EnumMarcaImpresora.SIN_IMPRESORA, false, false);
        // An Intent that carries only an empty Usuario under "us" is enough for the screen to show
        // the saved URL and to preselect box position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfiguracionActivity.class).putExtra("us", new Usuario());
        ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class, intent).setup().get();
        terminar();
        assertEquals(url, texto(c, R.id.txtEndpoint));
        assertEquals(1, spinner(c, R.id.spinCajas).getSelectedItemPosition());
    }

    @Test
    public void conImpresoraSeGuardaYSeMuestraAlReabrir() throws Exception {
        // IMPRESORA is paired first so that the printer spinner lists it after its placeholder, at
        // position 1.
        emparejar(IMPRESORA);
        ConfiguracionActivity c = llenarSurtidoPiso();
        elegir(c, R.id.spinMarcaImpresora, 1);
        elegir(c, R.id.spinModeloImpresora, 2);
        elegir(c, R.id.spinImpresora, 1);
        tocar(c, R.id.btnguardar);
        ConfiguracionActivity otra = abrirComoAdmin();
        assertEquals(Arrays.asList("Abarrotes La Esperanza S.A. de C.V.", url, "5"),
                Arrays.asList(texto(otra, R.id.edEmpresa), texto(otra, R.id.txtEndpoint), texto(otra, R.id.txttipoVendedor)));
        // Reopening as administrator restores all six positions, including model 2 and printer 1.
        assertEquals(Arrays.asList(1, 1, 1, 1, 2, 1), posiciones(otra, R.id.spinCajas, R.id.spinAlmacen, R.id.spinModalidad,
                R.id.spinMarcaImpresora, R.id.spinModeloImpresora, R.id.spinImpresora));
    }

    @Test
    public void sinUrlValidadaOFormularioVacioNoGuarda() {
        // Without a validated URL the save is refused before any field check. After validation,
        // all four missing fields are joined into one comma-separated toast.
        ConfiguracionActivity c = abrir();
        tocar(c, R.id.btnguardar);
        assertEquals("Verifique la conexión con la URL de los servicios", ultimoToast());
        validarUrl(c);
        tocar(c, R.id.btnguardar);
        assertEquals("Debe de ingresar el tipo de vendedor, debe de seleccionar la caja, debe de seleccionar el almacen, "
                + "debe de ingresar la modalidad de la aplicación", ultimoToast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void impresoraYFormaDePagoIncompletasNoGuardan() {
        ConfiguracionActivity c = llenarSurtidoPiso();
        // A brand without a model or printer is refused. Clearing the brand and choosing modality
        // 2 asks for a payment form. Checking card payment then asks for its service, terminal and
        // pinpad.
        elegir(c, R.id.spinMarcaImpresora, 1);
        tocar(c, R.id.btnguardar);
        assertEquals("Debe de seleccionar el modelo de la impresora, debe de seleccionar la impresora", ultimoToast());
        elegir(c, R.id.spinMarcaImpresora, 0);
        elegir(c, R.id.spinModalidad, 2);
        tocar(c, R.id.btnguardar);
        assertEquals("Debe de seleccionar una forma de pago", ultimoToast());
        tocar(c, R.id.chkPagoTarjeta);
        tocar(c, R.id.btnguardar);
        assertEquals("Debe de ingresar el servicio para el guardado de movimientos, debe de ingresar la terminal, "
                + "debe de seleccionar la pinpad", ultimoToast());
        assertFalse(c.isFinishing());
    }
}
