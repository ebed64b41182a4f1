/*
 * Drives ConfiguracionActivity through the card-payment setup against the local ServidorPiso.
 * Modality position 2 shows the payment-method block, and ticking the card box shows the terminal
 * section. Then the movement service URL is checked and a terminal is looked up. The tests cover
 * the success path with the pinpad list, the unknown-terminal and server-down errors, and key
 * initialization from a newly filled form and from stored settings. Pairing is set through
 * emparejar, and the pinpad spinner picks up newly bonded devices after its reload icon is tapped.
 */
package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.Pinpad;

public class PagoTarjetaConfiguracionTest extends PruebaConfiguracion {
    /**
     * Starts from a form with the URL, box and warehouse already set. The asserts check the order
     * in which the blocks appear: the terminal block stays hidden until the card checkbox is
     * ticked.
     */
    private ConfiguracionActivity abrirRompeFilasConTarjeta() {
        ConfiguracionActivity c = abrirConCajaYAlmacen();
        elegir(c, R.id.spinModalidad, 2);
        assertTrue(visible(c, R.id.lyContenedorFormaPago));
        assertFalse(visible(c, R.id.lyContenedorConfiguracionTerminal));
        tocar(c, R.id.chkPagoTarjeta);
        assertTrue(visible(c, R.id.lyContenedorConfiguracionTerminal));
        return c;
    }

    /** Checks the movement-service URL and looks the terminal up. */
    private void conectar(ConfiguracionActivity c, String terminal) {
        escribir(c, R.id.txtEndpoint2, url2);
        tocar(c, R.id.lblIconSuccessConfiguracion2);
        escribir(c, R.id.edTerminal, terminal);
        tocar(c, R.id.lblIconDatosTerminal);
    }

    /**
     * Reads the body of the most recent custom alert; tituloPopup reads its title.
     */
    private String mensajePopup() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblMsjAlertCustom)).getText().toString();
    }

    @Test
    public void conectaElServicioTraeLaTerminalYListaLasPinpads() {
        ConfiguracionActivity c = abrirRompeFilasConTarjeta();
        conectar(c, "5001");
        assertTrue(tieneColor(c, R.id.lblIconSuccessConfiguracion2, R.color.colorSuccess));
        assertTrue(visible(c, R.id.lyContentTerminal));
        assertEquals("Conexión exitosa", ultimoToast());
        // The user key and serial number come from the server's record for terminal 5001 and fill
        // the form.
        assertEquals("PSPISO01", texto(c, R.id.edClaveUsuario));
        assertEquals("PP1234567", texto(c, R.id.edNoSerie));
        assertTrue(visible(c, R.id.lyContentInformacionTerminal));
        // With nothing paired the spinner has one row. Pairing PINPAD and tapping the reload icon
        // adds it as a second row, at position 1.
        assertEquals(1, spinner(c, R.id.spinPinpad).getCount());
        emparejar(PINPAD);
        tocar(c, R.id.imageViewReloaBluetoothPinpad);
        assertEquals(2, spinner(c, R.id.spinPinpad).getCount());
        assertEquals(PINPAD, ((Pinpad) spinner(c, R.id.spinPinpad).getItemAtPosition(1)).getMacAddress());
    }

    @Test
    public void terminalDesconocidaYServicioCaido() {
        ConfiguracionActivity c = abrirRompeFilasConTarjeta();
        // The server does not know terminal 7, so the lookup shows an error popup and leaves the
        // terminal fields empty and hidden.
        conectar(c, "7");
        assertEquals("Error en la operación", tituloPopup());
        assertEquals("No existe la terminal", mensajePopup());
        assertEquals("", texto(c, R.id.edClaveUsuario));
        assertFalse(visible(c, R.id.lyContentInformacionTerminal));
        aceptarPopup();
        // Stopping the server makes the URL re-check fail: the icon takes the error color and the
        // terminal section hides.
        servidor.detener();
        tocar(c, R.id.lblIconSuccessConfiguracion2);
        assertTrue(tieneColor(c, R.id.lblIconSuccessConfiguracion2, R.color.colorError));
        assertFalse(visible(c, R.id.lyContentTerminal));
        assertEquals("La conexión no está disponible", ultimoToast());
    }

    // On a first install the keys are initialized with the terminal data of the form
    @Test
    public void inicializarLlavesConLosDatosDelFormulario() {
        // Pairing before the screen opens means the pinpad list already holds PINPAD at position 1
        // when it is chosen.
        emparejar(PINPAD);
        ConfiguracionActivity c = abrirRompeFilasConTarjeta();
        escribir(c, R.id.txttipoVendedor, "5");
        conectar(c, "5001");
        elegir(c, R.id.spinPinpad, 1);
        tocar(c, R.id.btnInicializarLlaves);
        assertEquals("Operación exitosa", tituloPopup());
    }

    // The keys are initialized with the stored configuration, once the form is complete and while PINPAD is paired
    @Test
    public void inicializarLlaves() throws Exception {
        // The stored settings are Rompe Filas, no printer, no cash and card on. The form is opened
        // through the admin login so that it loads them.
        guardarConfiguracion(EnumModalidad.ROMPE_FILAS, EnumMarcaImpresora.SIN_IMPRESORA, false, true);
        emparejar(PINPAD);
        ConfiguracionActivity c = abrirComoAdmin();
        tocar(c, R.id.btnInicializarLlaves);
        // Before the URL check, movement service and terminal lookup are done in this session, the
        // tap is refused with one message that names all three.
        assertEquals("Error en la operación", tituloPopup());
        assertEquals("Debe de asegurar que la url de los servicios generales sea correcta, debe de ingresar el servicio para el guardado "
                + "de movimientos, debe de ingresar la terminal", mensajePopup());
        aceptarPopup();
        validarUrl(c);
        conectar(c, "5001");
        tocar(c, R.id.btnInicializarLlaves);
        assertEquals("Operación exitosa", tituloPopup());
        aceptarPopup();
        // Clearing every bonded device makes the same tap fail even though the form is complete.
        emparejar();
        tocar(c, R.id.btnInicializarLlaves);
        assertEquals("No hay una terminal emparejada", mensajePopup());
    }
}
