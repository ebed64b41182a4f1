package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import servidor.ServidorPiso;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.localmanager.DbLocalManager;
import soft.pacific.mx.com.ps_piso.localmanager.Metodos;

/**
 * Runs each test against the back-end stand-in on a free loopback port. AsyncTasks run when the
 * test calls terminar(), which also drains the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaPiso {
    protected static final String IMPRESORA = "00:11:22:33:44:55";
    protected static final String PINPAD = "66:77:88:99:AA:BB";

    protected ServidorPiso servidor;
    protected String url;
    protected String url2;
    protected PausedExecutorService ejecutor = new PausedExecutorService();
    /** The controller of the screen that abrirSiguiente opened last. */
    protected ActivityController<? extends Activity> controlador;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorPiso(0);
        servidor.iniciar();
        url = "http://127.0.0.1:" + servidor.getPuerto() + "/Service.svc";
        url2 = "http://127.0.0.1:" + servidor.getPuerto() + "/MovementService.svc";
        ShadowPausedAsyncTask.overrideExecutor(ejecutor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }

    /** Runs the queued AsyncTasks and the main looper until neither has work left. */
    protected void terminar() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (ejecutor.runAll() > 0);
    }

    /** Pairs exactly these Bluetooth devices. */
    protected void emparejar(String... macs) {
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> dispositivos = new HashSet<>();
        for (String mac : macs) {
            dispositivos.add(adaptador.getRemoteDevice(mac));
        }
        shadowOf(adaptador).setBondedDevices(dispositivos);
    }

    /** Stores the settings and the surtido (box 1, warehouse 10) as the settings screen saves them. */
    protected void guardarConfiguracion(EnumModalidad modalidad, EnumMarcaImpresora marca, boolean efectivo, boolean tarjeta) {
        db().Save(Arrays.asList("Abarrotes La Esperanza", "Av. Juárez", "123", "Centro", "AES010203AB1", "44100", url, "5",
                modalidad.getClave(), IMPRESORA, url2, "1", "PSPISO01", "5001", "PP1234567", PINPAD,
                marca == EnumMarcaImpresora.SIN_IMPRESORA ? "" : "1", "cliente@correo.mx", "1", String.valueOf(marca.getId()), "1", "1",
                efectivo ? "1" : "0", tarjeta ? "1" : "0"), 1, DbLocalManager.TABLA_EMPRESA);
        SurtidoPiso surtido = new SurtidoPiso(0, 0, null, "1", "10");
        surtido.setFecha(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        db().SaveSurtido(surtido);
    }

    /** The app's local database, as the screens open it. */
    protected DbLocalManager db() {
        return new DbLocalManager(RuntimeEnvironment.getApplication(), "dbSurtido", null, new Metodos().version);
    }

    /** Opens the login, lets its service check finish and signs in with these credentials. */
    protected LoginActivity entrar(String usuario, String password) {
        LoginActivity login = tocarEntrar(usuario, password);
        terminar();
        return login;
    }

    /** As entrar, but the sign-in's background work is left queued. */
    protected LoginActivity tocarEntrar(String usuario, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        terminar();
        ((TextView) login.findViewById(R.id.txtUsuario)).setText(usuario);
        ((TextView) login.findViewById(R.id.txtpass)).setText(password);
        login.findViewById(R.id.btnEntrar).performClick();
        return login;
    }

    /** Opens the activity that this one started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T abrirSiguiente(Activity desde) throws ClassNotFoundException {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió otra pantalla", intent);
        Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
        controlador = Robolectric.buildActivity(clase, intent).setup();
        terminar();
        return (T) controlador.get();
    }

    /** Signs in as a cashier of box 1 and opens the Surtir screen. */
    protected SurtirActivity entrarASurtir() throws ClassNotFoundException {
        return abrirSiguiente(entrar("cajero1", "1234"));
    }

    /** Logs out of this Surtir screen and signs in again as the same cashier. */
    protected SurtirActivity otraSesion(SurtirActivity s) throws ClassNotFoundException {
        menu(s, R.id.nav_cerrarsession);
        return entrarASurtir();
    }

    protected String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title of the popup on top (alerta_custom). */
    protected String tituloPopup() {
        Dialog popup = ShadowDialog.getLatestDialog();
        return popup != null && popup.isShowing() ? ((TextView) popup.findViewById(R.id.lblTituloAlertCustom)).getText().toString() : null;
    }

    protected void aceptarPopup() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAceptarPopup).performClick();
        terminar();
    }

    /** Chooses this item of Surtir's navigation menu. */
    protected void menu(SurtirActivity s, int item) {
        s.onNavigationItemSelected(((NavigationView) s.findViewById(R.id.nav_view)).getMenu().findItem(item));
        terminar();
    }
}
