/*
 * Drives the settings screen that points the app at a general-services web service and at a second
 * service used for card movements, then stores the chosen setup in the local "Empresa" table.
 * Nothing is loaded in onCreate: onPostResume calls loadingData once per loadData flag, which
 * takes the configuration from the intent or the local database, fills the spinners, restores the
 * stored choices and asks the service for cajas and almacenes. Remote requests go through
 * LoadingTaskRemoteService and come back in OnLoadingTaskFinish keyed by request code (0 service
 * check, 4 cajas, 5 almacenes, 7 card service). Selection listeners cascade, revealing or
 * collapsing sections as earlier choices are made. The flags valCon, valIcon2 and valIcon3, set by
 * the three checks, gate validarDatos, which must pass before saving or initializing the pinpad
 * keys.
 */
package soft.pacific.mx.com.ps_piso;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ingenico.pclutilities.PclUtilities;
import com.prosepago.libpropago.models.TransResult;
import com.prosepago.libpropago.mylibs.LibProsepago;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPortException;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import pacificsoft.com.pslibimpresoras.Enum.EnumCore;
import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumPapelImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoImpresora;
import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;
import pacificsoft.com.pslibimpresoras.Modelo.ModeloImpresora;
import pacificsoft.com.pslibimpresoras.Util.Util;

import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Enum.TipoModal;
import soft.pacific.mx.com.ps_piso.Model.Almacen;
import soft.pacific.mx.com.ps_piso.Model.Caja;
import soft.pacific.mx.com.ps_piso.Model.Configuracion;
import soft.pacific.mx.com.ps_piso.Model.Impresora;
import soft.pacific.mx.com.ps_piso.Model.Pinpad;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.adapter.AdapterAlmacen;
import soft.pacific.mx.com.ps_piso.adapter.AdapterCaja;
import soft.pacific.mx.com.ps_piso.adapter.AdapterImpresora;
import soft.pacific.mx.com.ps_piso.adapter.AdapterMarcaImpresora;
import soft.pacific.mx.com.ps_piso.adapter.AdapterModalidad;
import soft.pacific.mx.com.ps_piso.adapter.AdapterModeloImpresora;
import soft.pacific.mx.com.ps_piso.adapter.AdapterPapelImpresora;
import soft.pacific.mx.com.ps_piso.adapter.AdapterPinpad;
import soft.pacific.mx.com.ps_piso.loading.LoadingTaskRemoteService;
import soft.pacific.mx.com.ps_piso.localmanager.DbLocalManager;
import soft.pacific.mx.com.ps_piso.localmanager.Metodos;
import soft.pacific.mx.com.ps_piso.mensajeToScreen.MensajeClass;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;
import soft.pacific.mx.com.ps_piso.serviciosweb.ConvertXmlToJSONManager;

/**
 * Receives navigation drawer clicks and the completion callback of every LoadingTaskRemoteService
 * it starts; the request code passed to each task decides which branch of OnLoadingTaskFinish
 * handles the result.
 */
public class ConfiguracionActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, LoadingTaskRemoteService.LoadingTaskRemoteServiceListener {
    EnumModalidad classEnum;
    List<Caja> listaCaja;
    List<Almacen> listaAlmacen;
    List<Impresora> listaImpresora;
    List<ModeloImpresora> listaModeloImpresora;
    List<Pinpad> listaPinpad;
    /**
     * Reassigned for each remote request, so it only ever holds the most recently started task;
     * earlier tasks keep running and still report through OnLoadingTaskFinish with their own
     * request code.
     */
    LoadingTaskRemoteService loadingTaskRemoteService;
    LinearLayout lyContenedorConfiguracionServidor, lyContenedorConfiguracionModaliadad, lyContenedorFormaPago, lyContenedorConfiguracionTerminal, lyContenedorSpinnerModeloImpresora, lyMarcaImpresora, lyImpresora, lyContenedorSpinnerPapelImpresora, lyContentTerminal, lyContentInformacionTerminal;
    private Spinner spinmodalidad, spinImpresora, spinMarcaImpresora, spinPapelImpresora, spinModeloImpresora, spinPinpad;
    private Spinner spincajas;
    private Spinner spinAlmacenes;
    EditText edRFC, edDom, edCP, edNum, edEmpresa, edColonia, edClaveUsuario, edTerminal, edNoSerie, edCorreoElectronicoPagoTarjeta;
    Button btnGuardar, btnInicializarLlaves, btnAceptarPopup, btnCancelarPopup, btnLiberarCaja;
    CheckBox chkPagoEfectivo, chkPagoTarjeta;
    TextView lblIconSuccessConfiguracion, lblCheckConnection2, lblMsjAlertCustom, lblIconDatosTerminal, lblTituloAlertCustom, lblHintModalidad, lblHintCajas, lblHintAlmacen, lblHintImpresora, lblHintModeloImpresora, lblHintPinpad, lblHintMarcaImpresora, lblHintPapelImpresora;
    TextView txtEndpoint, txtEndpoint2;
    EditText txttipoVendedor;
    /**
     * Null until loadingData finds a configuration in the intent or the database; the save button
     * replaces it with a freshly built object, and getConfigData overwrites it whenever the table
     * has a row.
     */
    Configuracion config = null;
    private String codAlmacen = "";
    Dialog popup;
    ImageView imageViewReloaBluetoothPinpad, imageViewReloaBluetoothImpresora, imgIconMsjError;
    private String codCaja = "";
    /**
     * Opened in loadingData, so getConfigData, getSurtidoData and the save button depend on
     * loadingData having run first.
     */
    DbLocalManager lmanager = null;
    /**
     * Carries the caja and almacen codes chosen on screen; setCodCaja and setCodAlmacen write into
     * it only when it is non-null, and the save button refuses to save while either code is
     * missing.
     */
    SurtidoPiso surtidoPiso = null;
    AlertDialog pd;
    EnumModalidad objmodalidad = null;
    List<EnumModalidad> listaModalidad = new ArrayList<>();
    List<EnumMarcaImpresora> listaMarcaImpresora = new ArrayList<>();
    List<EnumPapelImpresora> listaPapelImpresora = new ArrayList<>();
    /**
     * For the printer, caja, almacen and pinpad lists, these placeholder objects are inserted at
     * index 0, which is why the restore methods accept only an index above 0 as a real match.
     */
    PortInfo hintImpresora = null;
    PortInfo hintModeloImpresora = null;
    Caja hintCaja = null;
    Almacen hintAlmacen = null;
    Pinpad hintPinpad = null;
    soft.pacific.mx.com.ps_piso.Enum.Enum enumPiso = new soft.pacific.mx.com.ps_piso.Enum.Enum();
    EnumCore enumCoreImpresion = new EnumCore();

    /**
     * Taken from the stored configuration or from the chosen caja code in setCodCaja, cleared by
     * resetTerminal, then passed to LibProsepago and saved with the configuration.
     */
    String puntoVenta;
    /**
     * Built by the key-initialization button and then used from background threads by
     * ValidarInicializarLlaves and validarConexionesPinpad.
     */
    LibProsepago oProsepago;
    /**
     * Set from the Id_Proveedor attribute returned by DatosTerminal and blanked when that query
     * fails; saved as an empty string when still null.
     */
    String proveedor;

    /**
     * valCon turns true only after request 0 returns Codigo "0", valIcon2 only after request 7
     * returns "Conectado", and valIcon3 only after DatosTerminal succeeds; validarDatos rejects
     * the form while the ones it needs are false.
     */
    private boolean valCon = false;
    private boolean loadData = false;
    private boolean valIcon2 = false;
    private boolean valIcon3 = false;
    /**
     * service talks to the general-services endpoint and service2 to the card-movement endpoint;
     * both are rebuilt whenever the endpoint text is checked or loaded, so they follow the address
     * shown on screen.
     */
    AMTBasicHttpBinding_IService service, service2;

    /**
     * Logged-in user passed under the "us" extra; onNavigationItemSelected refuses the supply
     * screen while it is null.
     */
    Usuario us = null;

    /**
     * Binds the views, hides the optional sections and wires every listener; no data is read here
     * because loadingData runs later from onPostResume, once the loadData flag is settled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_configuracion);
        setTitle(getString(R.string.tituloConfiguracionActivity));
        setValCon(false);
        setValIcon2(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        edEmpresa = (EditText) findViewById(R.id.edEmpresa);
        edDom = (EditText) findViewById(R.id.edDomicilio);
        edRFC = (EditText) findViewById(R.id.edRFC);
        edCP = (EditText) findViewById(R.id.edCP);
        edNum = (EditText) findViewById(R.id.edNumero);
        edClaveUsuario = (EditText) findViewById(R.id.edClaveUsuario);
        edTerminal = (EditText) findViewById(R.id.edTerminal);
        edNoSerie = (EditText) findViewById(R.id.edNoSerie);
        edCorreoElectronicoPagoTarjeta = (EditText) findViewById(R.id.edCorreoElectronicoPagoTarjeta);
        imageViewReloaBluetoothPinpad = (ImageView) findViewById(R.id.imageViewReloaBluetoothPinpad);
        imageViewReloaBluetoothImpresora = (ImageView) findViewById(R.id.imageViewReloaBluetoothImpresora);
        txtEndpoint = (TextView) findViewById(R.id.txtEndpoint);
        txtEndpoint2 = (TextView) findViewById(R.id.txtEndpoint2);
        txttipoVendedor = (EditText) findViewById(R.id.txttipoVendedor);
        lblIconSuccessConfiguracion = (TextView) findViewById(R.id.lblIconSuccessConfiguracion);
        lblHintModalidad = (TextView) findViewById(R.id.lblHintModalidad);
        lblHintCajas = (TextView) findViewById(R.id.lblHintCajas);
        lblHintAlmacen = (TextView) findViewById(R.id.lblHintAlmacen);
        lblHintMarcaImpresora = (TextView) findViewById(R.id.lblHintMarcaImpresora);
        lblHintImpresora = (TextView) findViewById(R.id.lblHintImpresora);
        lblHintModeloImpresora = (TextView) findViewById(R.id.lblHintModeloImpresora);
        lblHintPapelImpresora = (TextView) findViewById(R.id.lblHintPapelImpresora);
        lblHintPinpad = (TextView) findViewById(R.id.lblHintPinpad);

        spinAlmacenes = (Spinner) findViewById(R.id.spinAlmacen);
        spincajas = (Spinner) findViewById(R.id.spinCajas);
        spinMarcaImpresora = (Spinner) findViewById(R.id.spinMarcaImpresora);
        spinImpresora = (Spinner) findViewById(R.id.spinImpresora);
        spinModeloImpresora = (Spinner) findViewById(R.id.spinModeloImpresora);
        spinPapelImpresora = (Spinner) findViewById(R.id.spinPapelImpresora);
        spinPinpad = (Spinner) findViewById(R.id.spinPinpad);

        edColonia = (EditText) findViewById(R.id.edColonia);
        btnInicializarLlaves = (Button) findViewById(R.id.btnInicializarLlaves);
        btnGuardar = (Button) findViewById(R.id.btnguardar);
        btnLiberarCaja = (Button) findViewById(R.id.btnLiberarCaja);

        this.spinmodalidad = (Spinner) findViewById(R.id.spinModalidad);
        chkPagoEfectivo = (CheckBox) findViewById(R.id.chkPagoEfectivo);
        chkPagoTarjeta = (CheckBox) findViewById(R.id.chkPagoTarjeta);

        // Each hint label stays invisible until its spinner moves off position 0, which the
        // listeners below treat as no selection.
        this.lblHintModalidad.setVisibility(View.INVISIBLE);
        this.lblHintCajas.setVisibility(View.INVISIBLE);
        this.lblHintAlmacen.setVisibility(View.INVISIBLE);
        this.lblHintImpresora.setVisibility(View.INVISIBLE);
        this.lblHintModeloImpresora.setVisibility(View.INVISIBLE);
        this.lblHintPinpad.setVisibility(View.INVISIBLE);
        // Placeholder entries whose display text comes from string resources, built once here and
        // reused each time a list is refilled.
        this.hintImpresora = new PortInfo(getString(R.string.hintImpresora), "", "", "");
        this.hintModeloImpresora = new PortInfo(getString(R.string.hintModeloImpresora), "", "", "");
        this.hintCaja = new Caja(0, "", getString(R.string.hintCaja), 0, true);
        this.hintAlmacen = new Almacen(0, getString(R.string.hintCodigoAlmacen), getString(R.string.hintAlmacen), 0, true);
        this.hintPinpad = new Pinpad("", getString(R.string.hintPinpad));

        lyContenedorConfiguracionServidor = (LinearLayout) findViewById(R.id.lyContenedorConfiguracionServidor);
        lyContenedorConfiguracionModaliadad = (LinearLayout) findViewById(R.id.lyContenedorConfiguracionModaliadad);
        lyContenedorConfiguracionTerminal = (LinearLayout) findViewById(R.id.lyContenedorConfiguracionTerminal);
        lyContenedorSpinnerModeloImpresora = (LinearLayout) findViewById(R.id.lyContenedorSpinnerModeloImpresora);
        lyImpresora = (LinearLayout) findViewById(R.id.lyImpresora);
        lyMarcaImpresora = (LinearLayout) findViewById(R.id.lyMarcaImpresora);
        lyContenedorSpinnerPapelImpresora = (LinearLayout) findViewById(R.id.lyContenedorSpinnerPapelImpresora);
        lyContentTerminal = (LinearLayout) findViewById(R.id.lyContentTerminal);
        lyContentInformacionTerminal = (LinearLayout) findViewById(R.id.lyContentInformacionTerminal);
        lyContenedorFormaPago = (LinearLayout) findViewById(R.id.lyContenedorFormaPago);

        // The form starts collapsed; the server section opens after a successful service check,
        // the modalidad section after both caja and almacen are chosen, and printer, payment and
        // terminal sections depend on the chosen modalidad.
        lyContenedorConfiguracionServidor.setVisibility(View.GONE);
        lyContenedorConfiguracionModaliadad.setVisibility(View.GONE);
        lyContenedorConfiguracionTerminal.setVisibility(View.GONE);
        lyContenedorSpinnerModeloImpresora.setVisibility(View.GONE);
        lyMarcaImpresora.setVisibility(View.GONE);
        lyImpresora.setVisibility(View.GONE);
        lyContenedorSpinnerPapelImpresora.setVisibility(View.GONE);
        lyContentTerminal.setVisibility(View.GONE);
        lyContentInformacionTerminal.setVisibility(View.GONE);
        lyContenedorFormaPago.setVisibility(View.GONE);

        // Usuario clave and pinpad serial are filled only from the DatosTerminal answer, so the
        // operator cannot type them.
        edClaveUsuario.setEnabled(false);
        edClaveUsuario.setFocusable(false);

        edNoSerie.setEnabled(false);
        edNoSerie.setFocusable(false);

        // The icon font turns the check-circle string into a glyph; the three labels using it
        // start the service, card-service and terminal checks when tapped and are colored by the
        // result.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        lblIconSuccessConfiguracion = (TextView) findViewById(R.id.lblIconSuccessConfiguracion);
        lblIconSuccessConfiguracion.setTypeface(font);
        lblIconSuccessConfiguracion.setText(getString(R.string.icon_check_circle));

        lblCheckConnection2 = (TextView) findViewById(R.id.lblIconSuccessConfiguracion2);
        lblCheckConnection2.setTypeface(font);
        lblCheckConnection2.setText(getString(R.string.icon_check_circle));

        lblIconDatosTerminal = (TextView) findViewById(R.id.lblIconDatosTerminal);
        lblIconDatosTerminal.setTypeface(font);
        lblIconDatosTerminal.setText(getString(R.string.icon_check_circle));

        // A fresh start loads data; a re-created screen starts false here and gets the flag back
        // from onRestoreInstanceState before onPostResume reads it.
        if (savedInstanceState == null) {
            this.loadData = true;
        } else {
            this.loadData = false;
        }

        // Besides the hint label, the modalidad decides which later sections apply and clears the
        // parts a mode does not use.
        this.spinmodalidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lblHintModalidad.setVisibility(View.VISIBLE);
                } else {
                    lblHintModalidad.setVisibility(View.INVISIBLE);
                }

                // Only ROMPE_FILAS keeps payment and terminal data; for example, choosing
                // ROMPE_FILAS with the card box ticked shows the terminal section and fills the
                // card endpoint, while SURTIDO_PISO shows the printer brand but clears terminal
                // data.
                if (position > 0) {
                    switch (listaModalidad.get(position)) {
                        case MODALIDAD:
                            resetTerminal();
                            break;

                        case ROMPE_FILAS:
                            lyMarcaImpresora.setVisibility(View.VISIBLE);
                            lyContenedorFormaPago.setVisibility(View.VISIBLE);
                            if (chkPagoTarjeta.isChecked()) {
                                lyContenedorConfiguracionTerminal.setVisibility(View.VISIBLE);
                                // Uses the stored card endpoint when one exists, otherwise a fixed
                                // default service address.
                                txtEndpoint2.setText(config != null && config.getEndPoint2() != null && !config.getEndPoint2().equals("") ? config.getEndPoint2() :
                                        "http://payments.example/MovementService/MovementService.svc");
                            } else {
                                lyContenedorConfiguracionTerminal.setVisibility(View.GONE);
                            }
                            break;

                        case SURTIDO_PISO:
                            lyMarcaImpresora.setVisibility(View.VISIBLE);
                            resetTerminal();
                            break;

                        // This mode uses neither a printer nor a card terminal, so both groups are
                        // reset and hidden.
                        case ACELERADOR_FILAS:
                            resetImpresora();
                            resetTerminal();

                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the ROMPE_FILAS branch so that ticking or unticking the card box shows or hides
        // the terminal section immediately, with the same endpoint fallback.
        this.chkPagoTarjeta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lyContenedorConfiguracionTerminal.setVisibility(View.VISIBLE);
                    txtEndpoint2.setText(config != null && config.getEndPoint2() != null && !config.getEndPoint2().equals("") ? config.getEndPoint2() :
                            "http://payments.example/MovementService/MovementService.svc");
                } else {
                    lyContenedorConfiguracionTerminal.setVisibility(View.GONE);
                }
            }
        });

        // The caja and almacen listeners are symmetric: the modalidad section opens only when both
        // spinners are past position 0. For example, caja at 2 with almacen at 0 calls
        // resetModalidad, which also clears the modalidad and printer selections.
        this.spincajas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lblHintCajas.setVisibility(View.VISIBLE);
                } else {
                    lblHintCajas.setVisibility(View.INVISIBLE);
                }

                if (position > 0 && spinAlmacenes.getSelectedItemPosition() > 0) {
                    lyContenedorConfiguracionModaliadad.setVisibility(View.VISIBLE);
                } else if (position <= 0 || spinAlmacenes.getSelectedItemPosition() == 0) {
                    resetModalidad();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.spinAlmacenes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lblHintAlmacen.setVisibility(View.VISIBLE);
                } else {
                    lblHintAlmacen.setVisibility(View.INVISIBLE);
                }

                if (position > 0 && spincajas.getSelectedItemPosition() > 0) {
                    lyContenedorConfiguracionModaliadad.setVisibility(View.VISIBLE);
                } else if (position <= 0 || spincajas.getSelectedItemPosition() == 0) {
                    resetModalidad();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Printer choices cascade brand, model, device, paper; a brand reloads the model list for
        // that brand, and going back to position 0 resets and hides every step below it.
        spinMarcaImpresora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    lyContenedorSpinnerModeloImpresora.setVisibility(View.VISIBLE);
                    EnumMarcaImpresora marcaImpresoraSeleccionada = (EnumMarcaImpresora) spinMarcaImpresora.getSelectedItem();
                    llenarModeloImpresora(marcaImpresoraSeleccionada);
                } else {
                    spinModeloImpresora.setSelection(0);
                    lyContenedorSpinnerModeloImpresora.setVisibility(View.GONE);
                    spinImpresora.setSelection(0);
                    lyImpresora.setVisibility(View.GONE);
                    spinPapelImpresora.setSelection(0);
                    lyContenedorSpinnerPapelImpresora.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clearing the model also clears and hides the device and paper steps so no stale lower
        // choice survives.
        spinModeloImpresora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lyImpresora.setVisibility(View.VISIBLE);

                } else {
                    spinImpresora.setSelection(0);
                    lyImpresora.setVisibility(View.GONE);
                    spinPapelImpresora.setSelection(0);
                    lyContenedorSpinnerPapelImpresora.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The paper step appears only once a real printer device is chosen.
        this.spinImpresora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lyContenedorSpinnerPapelImpresora.setVisibility(View.VISIBLE);
                } else {
                    spinPapelImpresora.setSelection(0);
                    lyContenedorSpinnerPapelImpresora.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Re-reads the paired printers, for a printer paired after the screen opened.
        imageViewReloaBluetoothImpresora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llenarImpresora();
            }
        });

        // Only updates the hint label; pinpad validity is checked later by validarDatos and by the
        // pinpad connection steps.
        this.spinPinpad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    lblHintPinpad.setVisibility(View.VISIBLE);
                } else {
                    lblHintPinpad.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Re-reads the paired pinpads, for a device paired after the screen opened.
        imageViewReloaBluetoothPinpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llenarPinpad();
            }

        });

        // Shows a non-cancelable progress dialog, then asks the server to close the caja selected
        // in the spinner; the dialog stays up until onPostExecute reports the result.
        btnLiberarCaja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
                TextView text = (TextView) layout.findViewById(R.id.txtProgressDialogCustom);
                text.setText(getString(R.string.msjLiberandoCaja));
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracionActivity.this);
                builder.setView(layout);
                builder.setCancelable(false);
                pd = builder.create();
                pd.show();

                // The caja code is read here on the UI thread and captured as a final local, so
                // the background task does not touch the spinner.
                Caja caj = (Caja) spincajas.getSelectedItem();
                final String idCaja = caj.getCodigo();


                // CajasCerrar is a network call, which the platform refuses on the UI thread.
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        // The reply must hold a DATOS element whose first Caja child has a numeric
                        // Estatus attribute; a missing element, a bad number or a network failure
                        // all land in the catch and give the generic error message.
                        try {
                            String xmlRespuestaCajasCerrar = service.CajasCerrar(idCaja);

                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builderDoc = factory.newDocumentBuilder();
                            Document docResultado = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaCajasCerrar)));
                            Node datos = docResultado.getElementsByTagName("DATOS").item(0);
                            Element caja = (Element) ((Element) datos).getElementsByTagName("Caja").item(0);
                            Integer estatus = Integer.valueOf(caja.getAttribute("Estatus"));
                            // Estatus "0" means the caja was released; any other value, for
                            // example "3", gives the error message. The task returns a string
                            // resource id for onPostExecute to resolve.
                            return estatus == 0 ? R.string.msjCajaLiberada : R.string.msjErrorLiberarCaja;
                        } catch (Exception e) {
                            return R.string.msjErrorLiberarCaja;
                        }
                    }

                    @Override
                    protected void onPostExecute(Integer mensaje) {
                        MensajeClass.toast(getApplicationContext(), getString(mensaje)).show();
                        pd.dismiss();
                    }
                }.execute();
            }
        });

        // Validation comes before anything else, because LibProsepago is built from the terminal
        // number, serial, clave and pinpad address that validarDatos requires when card payment is
        // active.
        btnInicializarLlaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatosRegresados datosRegresados = new DatosRegresados();
                try {
                    datosRegresados = validarDatos();
                    if (!datosRegresados.getError()) {
                        // The terminal data typed and chosen in the form, which validarDatos has just
                        // checked; the stored config may be missing or older.
                        oProsepago = new LibProsepago(ConfiguracionActivity.this, puntoVenta, edClaveUsuario.getText().toString(),
                                Integer.valueOf(edTerminal.getText().toString()), edNoSerie.getText().toString(),
                                ((Pinpad) spinPinpad.getSelectedItem()).getMacAddress());
                        // The service is started before the task so that ValidarInicializarLlaves
                        // can poll validarPclService until it reports ready.
                        oProsepago.inicializarServicioProsepago();
                        ValidarInicializarLlaves inicializarLlaves = new ValidarInicializarLlaves();
                        inicializarLlaves.execute();
                    } else {
                        // A validation failure is turned into an exception so it shares the catch
                        // below; that catch also gets a NumberFormatException from a non-numeric
                        // terminal, and both end in an error popup showing the message.
                        throw new Exception(datosRegresados.getMsjError());
                    }

                } catch (Exception ex) {
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(ex.getMessage());
                    showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
                }
            }
        });

        // The user extra is optional; without it the screen still works but the drawer refuses to
        // open the supply screen.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().get("us") != null) {
            us = (Usuario) this.getIntent().getExtras().get("us");
        }

        try {
            lblIconSuccessConfiguracion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validaricon();
                }
            });

            lblCheckConnection2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validarIcon2();
                }
            });

            lblIconDatosTerminal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatosTerminal datosTerminal = new DatosTerminal();
                    datosTerminal.execute();
                }
            });

            // Saving needs a verified general-services connection first, then a passing
            // validarDatos; only then is the configuration rebuilt from the form.
            btnGuardar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getValCon()) {
                        DatosRegresados ValidarDatos = validarDatos();
                        if (!ValidarDatos.getError()) {
                            objmodalidad = (EnumModalidad) spinmodalidad.getSelectedItem();
                            ModeloImpresora objModeloImpresora = (ModeloImpresora) spinModeloImpresora.getSelectedItem();
                            Impresora impresora = (Impresora) spinImpresora.getSelectedItem();
                            EnumMarcaImpresora enumMarcaImpresoraSeleccionada = (EnumMarcaImpresora) spinMarcaImpresora.getSelectedItem();
                            EnumPapelImpresora enumPapelImpresoraSeleccionada = (EnumPapelImpresora) spinPapelImpresora.getSelectedItem();
                            setCodCaja(spincajas);
                            setCodAlmacen(spinAlmacenes);
                            Pinpad pinpad = (Pinpad) spinPinpad.getSelectedItem();

                            // The id is fixed at 1, so each save is keyed to the same
                            // configuration row.
                            config = new Configuracion();
                            config.setId(1);
                            config.setEmpresa(edEmpresa.getText().toString());
                            config.setDomicilio(edDom.getText().toString());
                            config.setNumero(edNum.getText().toString());
                            config.setColonia(edColonia.getText().toString());
                            config.setRfc(edRFC.getText().toString());
                            config.setCp(edCP.getText().toString());
                            config.setEndPoint(txtEndpoint.getText().toString());
                            // parseInt throws on non-numeric text; validarDatos only checks that
                            // this field is not blank.
                            config.setTipovendedor(Integer.parseInt(txttipoVendedor.getText().toString()));
                            config.setEnumModalidad(objmodalidad);
                            config.setImpresora(impresora.getMacAddress());
                            config.setEndPoint2(txtEndpoint2.getText().toString());
                            config.setPuntoVenta(puntoVenta);
                            config.setClaveUsuario(edClaveUsuario.getText().toString());
                            config.setTerminal(edTerminal.getText().toString());
                            config.setNumeroSeriePinpad(edNoSerie.getText().toString());
                            config.setDireccionBTPinpad(pinpad.getMacAddress());
                            config.setModeloImpresora(objModeloImpresora);
                            config.setCorreoElectronicoPagoTarjeta(edCorreoElectronicoPagoTarjeta.getText().toString());
                            config.setProveedor(proveedor == null ? "" : proveedor);
                            config.setEnumMarcaImpresora(enumMarcaImpresoraSeleccionada);
                            config.setEnumPapelImpresora(enumPapelImpresoraSeleccionada);
                            config.setEnumTipoImpresora(EnumTipoImpresora.BLUETOOTH);
                            config.setPagoEfectivo(chkPagoEfectivo.isChecked());
                            config.setPagoTarjeta(chkPagoTarjeta.isChecked());
                            // Save gets a plain list of values with no column names, so the
                            // position of each entry matters: inserting or reordering one shifts
                            // every later value.
                            List<String> params = new ArrayList<String>();
                            params.add(config.getEmpresa());
                            params.add(config.getDomicilio());
                            params.add(config.getNumero());
                            params.add(config.getColonia());
                            params.add(config.getRfc());
                            params.add(config.getCp());
                            params.add(config.getEndPoint());
                            params.add(String.valueOf(config.getTipovendedor()));
                            // The modalidad is stored by its clave and turned back into the enum
                            // by getModalidadByClave in getConfigData.
                            params.add(config.getEnumModalidad().getClave());
                            params.add(config.getImpresora());
                            params.add(config.getEndPoint2());
                            params.add(config.getPuntoVenta());
                            params.add(config.getClaveUsuario());
                            params.add(config.getTerminal());
                            params.add(config.getNumeroSeriePinpad());
                            params.add(config.getDireccionBTPinpad() != null ? config.getDireccionBTPinpad() : "");

                            // The model id comes from the brand-specific enum of the model, and no
                            // printer stores an empty model entry.
                            switch (enumMarcaImpresoraSeleccionada) {
                                case SIN_IMPRESORA:
                                    params.add("");
                                    break;
                                case IMPRESORA_ECLine:
                                    params.add(String.valueOf(config.getModeloImpresora().getEnumModeloImpresoraECLine().getIdModelo()));
                                    break;
                                case IMPRESORA_STAR:
                                    params.add(String.valueOf(config.getModeloImpresora().getEnumModeloImpresoraStar().getIdModelo()));
                                    break;
                            }

                            params.add(config.getCorreoElectronicoPagoTarjeta());
                            params.add(config.getProveedor());
                            params.add(String.valueOf(config.getEnumMarcaImpresora().getId()));
                            params.add(String.valueOf(config.getEnumPapelImpresora().getId()));
                            params.add(String.valueOf(config.getEnumTipoImpresora().getId()));
                            // Booleans are stored as "1" or "0"; getConfigData reads them back by
                            // comparing the column with 1.
                            params.add(config.isPagoEfectivo() ? "1" : "0");
                            params.add(config.isPagoTarjeta() ? "1" : "0");

                            // Writes the configuration into the "Empresa" table under id 1 before
                            // the surtido record is handled.
                            lmanager.Save(params, config.getId(), "Empresa");
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            Date date = new Date();
                            String fecha = dateFormat.format(date);
                            // setCodCaja and setCodAlmacen, called above, fill these codes only
                            // when real entries are selected, so a missing code means the
                            // selection did not register.
                            if (surtidoPiso != null && surtidoPiso.getAlmacen() != null
                                    && surtidoPiso.getCaja() != null) {
                                // An existing surtido record (id above 0) is saved as it is; a new
                                // one is first stamped with today's date in dd/MM/yyyy form.
                                if (surtidoPiso != null && surtidoPiso.getId() > 0) {
                                    lmanager.SaveSurtido(surtidoPiso);
                                } else {
                                    if (surtidoPiso != null) {
                                        surtidoPiso.setFecha(fecha);
                                        lmanager.SaveSurtido(surtidoPiso);
                                    }
                                }

                                MensajeClass.toast(getApplicationContext(), getString(R.string.msjConfiguracionGuardada)).show();
                                // After a successful save the screen closes and the login screen
                                // starts.
                                finish();
                                startActivity(new Intent(ConfiguracionActivity.this, LoginActivity.class));
                            } else {
                                MensajeClass.toast(getApplicationContext(), getString(R.string.msjVerificarCajaAlmacenSeleccionado)).show();
                            }
                        } else {

                            MensajeClass.toast(getApplicationContext(), ValidarDatos.getMsjError()).show();
                        }

                    } else {
                        MensajeClass.toast(getApplicationContext(), getString(R.string.msjVerificarConexionUrlServicios)).show();

                    }
                }
            });

        } catch (Exception ex) {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjErrorOnCreate) + ex.getMessage()).show();
        }
    }

    /**
     * Runs once per loadData flag from onPostResume. It opens the local "dbSurtido" database,
     * picks the configuration source, fills every spinner and then restores the stored selections.
     */
    private void loadingData() {
        lmanager = new DbLocalManager(getApplicationContext(), "dbSurtido", null, new Metodos().version);

        // Any extras at all make the configuration come from the "service" extra; only an intent
        // without extras reads the database here.
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {
            this.config = (Configuracion) getIntent().getExtras().get("service");
        } else {
            this.getConfigData();
        }

        // With a usable endpoint the form is filled from the configuration; the second branch
        // handles extras that carried no configuration; otherwise a blank SurtidoPiso is created
        // so later selections have somewhere to be recorded.
        if (config != null && config.getEndPoint() != null && config.getEndPoint() != "") {
            service = new AMTBasicHttpBinding_IService(config.getEndPoint());
            setConfiguracion(config);
        } else if (getIntent().getExtras() != null && getConfigData() != null) {
            // Extras without the "service" configuration (only the user, say): the stored one is
            // read; with none stored the form starts empty below.
            surtidoPiso = (SurtidoPiso) getIntent().getExtras().get("Sp");
            service = new AMTBasicHttpBinding_IService(config.getEndPoint().toString());
            setConfiguracion(config);
        } else {
            surtidoPiso = new SurtidoPiso();
        }
        // The brand, paper and modalidad lists come from enum helpers; the model list starts with
        // the stored brand's models, or those for SIN_IMPRESORA when there is no configuration.
        this.listaModalidad = this.enumPiso.getValuesEnumModalidad();
        listaMarcaImpresora = enumCoreImpresion.getValuesEnumMarcaImpresora();
        listaModeloImpresora = enumCoreImpresion.getValuesModeloImpresora(this.config != null ? config.getEnumMarcaImpresora() : EnumMarcaImpresora.SIN_IMPRESORA);
        listaPapelImpresora = enumCoreImpresion.getValuesEnumPapelImpresora();

        AdapterModalidad am = new AdapterModalidad(this.listaModalidad, getApplicationContext());
        spinmodalidad.setAdapter(am);

        AdapterMarcaImpresora adapterMarcaImpresora = new AdapterMarcaImpresora(listaMarcaImpresora, this.getApplicationContext());
        spinMarcaImpresora.setAdapter(adapterMarcaImpresora);

        AdapterPapelImpresora adapterPapelImpresora = new AdapterPapelImpresora(listaPapelImpresora, this.getApplicationContext());
        spinPapelImpresora.setAdapter(adapterPapelImpresora);

        // Printers and pinpads are loaded before the set calls below, because those calls search
        // these lists for the stored device.
        llenarImpresora();
        llenarPinpad();
        // The set calls restore selections synchronously, while cajas and almacenes arrive later
        // through requests 4 and 5, whose handlers call setCaja and setAlmacen.
        if (config != null) {
            setModalidad();
            setMarcaImpresora();
            setModeloImpresora();
            setImpresora();
            setPapelImpresora();
            setPinpad();
            callcajasAlmacenes();
        } else {
            // Without a configuration there is no endpoint to query, so the caja and almacen
            // spinners hold only their hint entries.
            listaAlmacen = new ArrayList<>();
            listaAlmacen.add(0, hintAlmacen);
            AdapterAlmacen dataAlmacen = new AdapterAlmacen(listaAlmacen, getApplicationContext());
            spinAlmacenes.setAdapter(dataAlmacen);

            listaCaja = new ArrayList<>();
            listaCaja.add(0, hintCaja);
            AdapterCaja dataCaja = new AdapterCaja(listaCaja, getApplicationContext());
            spincajas.setAdapter(dataCaja);
        }
    }

    /**
     * Returns the flag written by onSaveInstanceState, so onPostResume reloads the data on the
     * re-created screen.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.loadData = savedInstanceState.getBoolean("loadData");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // A screen rebuilt from this state (after a rotation, say) has loaded nothing yet, so
        // onPostResume must run loadingData there again.
        savedInstanceState.putBoolean("loadData", true);
    }

    /**
     * The flag is cleared before loading so later resumes of the same instance do not run
     * loadingData again. On a rotation the order is onCreate (flag false), onRestoreInstanceState
     * (flag true), then this method, which loads.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (this.loadData) {
            this.loadData = false;
            loadingData();
        }
    }

    /**
     * Fires two independent tasks on the current service, request 4 for cajas and 5 for almacenes;
     * their results may arrive in either order.
     */
    private void callcajasAlmacenes() {
        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service, this, 4, null, getString(R.string.msjObteniendoCajas), this);
        this.loadingTaskRemoteService.execute();

        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service, this, 5, null, getString(R.string.msjObteniendoAlmacenes), this);
        this.loadingTaskRemoteService.execute();
    }

    /**
     * Back always leads to the login screen and closes this one.
     */
    @Override
    public void onBackPressed() {


        startActivity(new Intent(this, LoginActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Dispatches each remote result by the request code given when its task was built.
     */
    @Override
    public void OnLoadingTaskFinish(DatosRegresados datosRegresados, int peticion) {
        switch (peticion) {
            // Request 0 checks the general-services endpoint; a reply with Codigo "0" also carries
            // the company data used to fill the form.
            case 0:
                if (!datosRegresados.getError() && !datosRegresados.getDatosRegresadosString().equals("")) {
                    String xmlData = datosRegresados.getDatosRegresadosString();
                    List<String> resp = ConvertXmlToJSONManager.Convertidor(xmlData, "Codigo", "Respuesta");
                    // A reply whose Codigo is not "0" falls through without a message and leaves
                    // the connection flag as it was.
                    if (resp.get(0).equals("0")) {

                        MensajeClass.toast(getApplicationContext(), getString(R.string.msjConexionExitosa)).show();
                        List<String> empresa = ConvertXmlToJSONManager.Convertidor(xmlData, "Nombre", "Respuesta");
                        List<String> domicilio = ConvertXmlToJSONManager.Convertidor(xmlData, "Domicilio", "Respuesta");
                        List<String> colonia = ConvertXmlToJSONManager.Convertidor(xmlData, "Colonia", "Respuesta");
                        List<String> numero = ConvertXmlToJSONManager.Convertidor(xmlData, "Numero", "Respuesta");
                        List<String> cp = ConvertXmlToJSONManager.Convertidor(xmlData, "CP", "Respuesta");
                        List<String> rfc = ConvertXmlToJSONManager.Convertidor(xmlData, "RFC", "Respuesta");

                        edEmpresa.setText(empresa.get(0));
                        edDom.setText(domicilio.get(0));
                        edColonia.setText(colonia.get(0));
                        edNum.setText(numero.get(0));
                        edCP.setText(cp.get(0));
                        edRFC.setText(rfc.get(0));
                        lblIconSuccessConfiguracion.setTextColor(getResources().getColor(R.color.colorSuccess));

                        lyContenedorConfiguracionServidor.setVisibility(View.VISIBLE);
                        setValCon(true);

                        // Cajas and almacenes are fetched only after the connection is confirmed,
                        // using the endpoint as typed.
                        fillComboCajasAlmacen();

                    }
                } else {
                    // A failed request or an empty reply marks the service as unreachable, clears
                    // caja and almacen and hides the server section.
                    lblIconSuccessConfiguracion.setTextColor(getResources().getColor(R.color.colorError));
                    setValCon(false);
                    resetConfiguracionServidor();
                    MensajeClass.toast(getApplicationContext(), getString(R.string.msjConexionNoDisponible)).show();

                }
                break;
            // Failed caja or almacen requests are ignored and the spinners keep their previous
            // contents.
            case 4:
                if (!datosRegresados.getError()) {
                    llenarCajas(datosRegresados.getDatosRegresadosString());
                }
                break;
            case 5:
                if (!datosRegresados.getError()) {
                    llenarAlmacen(datosRegresados.getDatosRegresadosString());
                }
                break;

            // Request 6 reports whether a caja is free, shown as a toast by validacionCaja.
            case 6:
                if (!datosRegresados.getError()) {
                    validacionCaja(datosRegresados.getDatosRegresadosString());
                }
                break;
            case 7:
                // Request 7 checks the card-movement endpoint; only the exact reply "Conectado"
                // counts as success, which reveals the terminal section.
                if (!datosRegresados.getError() && datosRegresados.getDatosRegresadosString().equals("Conectado")) {
                    ((TextView) findViewById(R.id.lblIconSuccessConfiguracion2)).setTextColor(getResources().getColor(R.color.colorSuccess));
                    setValIcon2(true);
                    findViewById(R.id.lyContentTerminal).setVisibility(View.VISIBLE);

                } else {
                    ((TextView) findViewById(R.id.lblIconSuccessConfiguracion2)).setTextColor(getResources().getColor(R.color.colorError));
                    setValIcon2(false);
                    findViewById(R.id.lyContentTerminal).setVisibility(View.GONE);

                }

                // The toast is shown in both outcomes, so success and failure each produce one
                // message.
                getconeccion(datosRegresados.getDatosRegresadosString());
                break;
            default:
                break;
        }
    }

    /**
     * Adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Routes the toolbar menu items to the supply, login and settings screens, or to a restart of
     * the app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_Surtir:
                Intent i = new Intent(this, SurtirActivity.class);
                startActivity(i);
                break;

            case R.id.nav_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case R.id.nav_setting:
                Intent it = new Intent(this, ConfiguracionActivity.class);
                startActivity(it);
                break;

            // Closes the current caja on the server and then restarts the app from its launch
            // intent; a failure while closing is only printed, so the restart still happens.
            case R.id.nav_cerrarsession:

                try {
                    service.CajasCerrar(surtidoPiso.getCaja());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer navigation; the supply screen is opened only for a logged-in user who is not an
     * administrator.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {

            case R.id.nav_Surtir:
                if (us == null) {
                    MensajeClass.toast(getApplicationContext(), "No se ha iniciado sesión").show();
                } else {


                    // The supply screen gets the surtido record, the user, the endpoint and the
                    // whole configuration as extras, and this screen closes.
                    if (us != null && !us.isAdmin()) {


                        Intent it = new Intent(this, SurtirActivity.class);
                        it.putExtra("Sp", surtidoPiso);
                        it.putExtra("UsActivo", us);
                        it.putExtra("url", config.getEndPoint());
                        it.putExtra("config", this.config);
                        startActivity(it);
                        finish();
                    } else {
                        MensajeClass.toast(getApplicationContext(), "Usuario no autorizado ").show();

                    }
                }


                break;

            case R.id.nav_cerrarsession:
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.nav_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            default:
                break;
        }
        // The drawer is closed for every item, including unknown ones.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each time the screen stops with a service available, the caja recorded in surtidoPiso is
     * closed on the server; errors are only printed so stopping goes on.
     */
    @Override
    protected void onStop() {
        try {
            if (service != null) {
                service.CajasCerrar(surtidoPiso.getCaja());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    /**
     * Rebuilds the service from the endpoint text before checking, so request 0 tests the address
     * currently typed rather than the stored one.
     */
    private void validaricon() {
        this.service = new AMTBasicHttpBinding_IService(txtEndpoint.getText().toString());

        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service, this, 0, null, getString(R.string.msjValidandoServicio), this);
        this.loadingTaskRemoteService.execute();
    }

    /**
     * Same for the card-movement endpoint, using service2 and request 7.
     */
    private void validarIcon2() {
        this.service2 = new AMTBasicHttpBinding_IService(txtEndpoint2.getText().toString());

        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service2, this, 7, null, getString(R.string.msjValidandoServicio), this);
        this.loadingTaskRemoteService.execute();
    }

    /**
     * Lists the paired printers found by Util, puts the hint first and maps each PortInfo into an
     * Impresora with name, MAC address, model and USB serial.
     */
    public void llenarImpresora() {

        this.listaImpresora = new ArrayList<>();
        Util util = new Util(this);
        try {

            List<PortInfo> mPortList = util.obtenerImpresorasEmparejadas();
            mPortList.add(0, this.hintImpresora);
            for (PortInfo portInfo : mPortList) {
                Impresora impresora = new Impresora(portInfo.getPortName(), portInfo.getMacAddress(), portInfo.getModelName(), portInfo.getUSBSerialNumber());
                this.listaImpresora.add(impresora);
            }
            AdapterImpresora adapterImpresora = new AdapterImpresora(this.listaImpresora, this);
            this.spinImpresora.setAdapter(adapterImpresora);

        } catch (StarIOPortException e) {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjErrorLlenadoImpresora)).show();
        }

    }

    /**
     * Replaces the model adapter with the models of the chosen brand.
     */
    private void llenarModeloImpresora(EnumMarcaImpresora marcaSeleccionada) {
        this.listaModeloImpresora = enumCoreImpresion.getValuesModeloImpresora(marcaSeleccionada);
        AdapterModeloImpresora ami = new AdapterModeloImpresora(this.listaModeloImpresora, getApplicationContext());
        spinModeloImpresora.setAdapter(ami);
        // The stored model is reselected only when it belongs to this brand's list; otherwise
        // setModeloImpresora hides the hint.
        if (this.config != null) {
            setModeloImpresora();
        }
    }

    /**
     * Builds the pinpad list from paired Bluetooth companions, hint first, each as a Pinpad with
     * the device address and name.
     */
    public void llenarPinpad() {
        this.listaPinpad = new ArrayList<>();
        try {
            listaPinpad.add(0, this.hintPinpad);
            // PclUtilities is given the package name and the pairing file name it reads.
            PclUtilities pclUtilities = new PclUtilities(this, this.getPackageName(), "pairing_addr.txt");
            for (PclUtilities.BluetoothCompanion companion : pclUtilities.GetPairedCompanions()) {
                Pinpad pinpad = new Pinpad(companion.getBluetoothDevice().getAddress(), companion.getName());
                this.listaPinpad.add(pinpad);
            }
            AdapterPinpad adapterPinpad = new AdapterPinpad(this.listaPinpad, this);
            this.spinPinpad.setAdapter(adapterPinpad);
        } catch (Exception e) {
            this.listaPinpad = new ArrayList<>();
            listaPinpad.add(0, this.hintPinpad);
            AdapterPinpad adapterPinpad = new AdapterPinpad(this.listaPinpad, this);
            this.spinPinpad.setAdapter(adapterPinpad);

            MensajeClass.toast(getApplicationContext(), getString(R.string.msjErrorLlenadoPinpad)).show();
        }
    }

    /**
     * Like callcajasAlmacenes, but the service is first rebuilt from the typed endpoint, which is
     * the one just verified by request 0.
     */
    public void fillComboCajasAlmacen() {
        this.service = new AMTBasicHttpBinding_IService(txtEndpoint.getText().toString());

        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service, this, 4, null, getString(R.string.msjObteniendoCajas), this);
        this.loadingTaskRemoteService.execute();

        this.loadingTaskRemoteService = new LoadingTaskRemoteService(service, this, 5, null, getString(R.string.msjObteniendoAlmacenes), this);
        this.loadingTaskRemoteService.execute();

    }

    /**
     * Runs on the background thread of ValidarInicializarLlaves and returns its outcome in a
     * DatosRegresados: error false with a sync message on success, or the message of the step that
     * failed.
     */
    public DatosRegresados validarConexionesPinpad() {
        DatosRegresados datosRegresados = new DatosRegresados();
        Boolean isError = true;
        String msj;
        try {
            Boolean validarConexionPinpad;
            // Steps in order: a paired companion must exist, the pinpad must answer a connection
            // check, then synchronization must succeed; each failure throws its own message.
            if (oProsepago.validarCompanionPinPad()) {
                validarConexionPinpad = oProsepago.validarConexionPinpad();
                int count = 0;
                // Up to two retries, with a 3 second sleep after each. For example, false, false,
                // then true on the second retry: count reaches 2 and the loop ends after about 6
                // seconds of sleeping.
                while (count < 2 && !validarConexionPinpad) {
                    validarConexionPinpad = oProsepago.validarConexionPinpad();
                    Thread.sleep(3000);
                    count++;
                }
                // Synchronization runs only over a confirmed connection; sincronizacion(false)
                // comes before the sincronizacionPinPad check.
                if (validarConexionPinpad) {
                    oProsepago.sincronizacion(false);
                    if (oProsepago.sincronizacionPinPad()) {
                        isError = false;
                        msj = getString(R.string.msjPinpadSincronizo);

                    } else {
                        throw new Exception(getString(R.string.msjErrorTerminalPinpadNoSincronizo));
                    }

                } else {
                    throw new Exception(getString(R.string.msjErrorTerminalPinpadNoEncontrada));
                }

            } else {
                throw new Exception(getString(R.string.msjErrorTerminalEmparejamientoNoEncontrado));
            }
        } catch (Exception ex) {
            msj = ex.getMessage();
        }
        datosRegresados.setError(isError);
        datosRegresados.setMsjError(msj);
        return datosRegresados;
    }

    /**
     * Builds a new dialog each call and rebinds the popup fields to it; the icon depends on the
     * TipoModal, while message and title text are set only for the kinds handled below and
     * otherwise keep the layout's text.
     */
    public void showPopup(final TipoModal tipoModal, DatosRegresados datosRegresados) {
        popup = new Dialog(this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.alerta_custom);

        imgIconMsjError = (ImageView) popup.findViewById(R.id.imgIconMsjError);
        lblTituloAlertCustom = (TextView) popup.findViewById(R.id.lblTituloAlertCustom);
        lblMsjAlertCustom = (TextView) popup.findViewById(R.id.lblMsjAlertCustom);
        btnAceptarPopup = (Button) popup.findViewById(R.id.btnAceptarPopup);
        btnCancelarPopup = (Button) popup.findViewById(R.id.btnCancelarPopup);

        switch (tipoModal) {
            case DISPOSITIVOS_ENCONTRADOS:
                imgIconMsjError.setImageResource(R.drawable.ic_check_circle_success);
                break;
            case TERMINAL_INICIAL:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_success);
                break;
            case TERMINAL_NO_ENCONTRADA_INICIAL:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_error);
                break;
            case TERMINAL_INICIAL_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_success);
                break;
            case TERMINAL_SINCRONIZADA:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_success);
                break;
            case TERMINAL_NO_SINCRONIZADA:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_error);
                break;
            case IMPRESORA_INICIAL_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_success);
                break;
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_error);
                break;
            case IMPRESORA_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_success);
                break;
            case IMPRESORA_NO_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_error);
                break;
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                imgIconMsjError.setImageResource(R.drawable.ic_warning_alert_dialog);
                break;
            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                imgIconMsjError.setImageResource(R.drawable.ic_warning_alert_dialog);
                break;
            // A success popup shows only its title, with the message line hidden.
            case OPERACION_EXITOSA:
                imgIconMsjError.setImageResource(R.drawable.ic_check_circle_success);
                lblMsjAlertCustom.setVisibility(View.GONE);
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaOperacionExitosa));
                break;
            // Error popups show the message carried by the DatosRegresados under a fixed title.
            case ERROR_OPERACION:
                imgIconMsjError.setImageResource(R.drawable.ic_error);
                lblMsjAlertCustom.setText(datosRegresados.getMsjError());
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaErrorOperacion));
                break;
            case NOTA_SURTIDO_GUARDADA:
                imgIconMsjError.setImageResource(R.drawable.ic_check_circle_success);
                break;
            case INICIALIZACION_LLAVES_CORRECTA:
                imgIconMsjError.setImageResource(R.drawable.ic_check_circle_success);
                lblMsjAlertCustom.setText(datosRegresados.getMsj());
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaOperacionExitosa));
                break;
        }


        // Only the error and key-initialization kinds restyle the accept button.
        switch (tipoModal) {
            case ERROR_OPERACION:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_error_radius);
                btnAceptarPopup.setTextAppearance(this, R.style.btnErrorAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonAceptar));

                break;

            case INICIALIZACION_LLAVES_CORRECTA:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_success_radius);
                btnAceptarPopup.setTextAppearance(this, R.style.btnSuccessAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonAceptar));
                break;
        }

        btnAceptarPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // These two kinds keep the accept button alone; other kinds also show a cancel button,
        // which just closes the dialog.
        if (tipoModal == TipoModal.ERROR_OPERACION || tipoModal == TipoModal.INICIALIZACION_LLAVES_CORRECTA) {
            btnCancelarPopup.setVisibility(View.GONE);
        }

        btnCancelarPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // The window background is made transparent so only the layout's own drawn background is
        // visible.
        Window window = popup.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through its buttons.
        popup.setCancelable(false);
        popup.show();
    }

    /**
     * valCon is read by the save button and validarDatos; it changes only through request 0
     * results.
     */
    public void setValCon(Boolean valor) {
        this.valCon = valor;
    }

    public boolean getValCon() {
        return this.valCon;
    }

    public boolean getValIcon2() {
        return this.valIcon2;
    }

    public void setValIcon2(boolean valIcon2) {
        this.valIcon2 = valIcon2;
    }

    public boolean getValIcon3() {
        return this.valIcon3;
    }

    public void setValIcon3(boolean valIcon3) {
        this.valIcon3 = valIcon3;
    }

    public TextView getLblIconSuccessConfiguracion() {
        return lblIconSuccessConfiguracion;
    }

    public void setLblIconSuccessConfiguracion(TextView lblIconSuccessConfiguracion) {
        this.lblIconSuccessConfiguracion = lblIconSuccessConfiguracion;
    }

    public String getCodAlmacen() {
        return codAlmacen;
    }

    /**
     * Besides returning the spinner, records the selected almacen code into surtidoPiso when the
     * selected entry has an id above 0.
     */
    public Spinner getSpinAlmacenes() {
        Almacen almacen = (Almacen) this.spinAlmacenes.getSelectedItem();
        if (almacen != null && almacen.getId() > 0) {
            setCodAlmacen(spinAlmacenes);
        }
        return spinAlmacenes;
    }

    public void setSpinAlmacenes(Spinner spinAlmacenes) {
        this.spinAlmacenes = spinAlmacenes;
    }

    /**
     * Besides returning the spinner, records the selected caja into surtidoPiso and puntoVenta
     * when its id is above 0.
     */
    public Spinner getSpincajas() {
        Caja caja = (Caja) this.spincajas.getSelectedItem();
        if (caja != null && caja.getId() > 0) {
            setCodCaja(spincajas);
        }
        return spincajas;
    }

    public void setSpincajas(Spinner spincajas) {
        this.spincajas = spincajas;
    }

    /**
     * Here a real almacen is recognized by spinner position above 0, not by id; a null spinner
     * only gives a toast.
     */
    public void setCodAlmacen(Spinner alm) {
        if (alm != null) {
            Almacen almacen = ((Almacen) alm.getSelectedItem());
            if (almacen != null && alm.getSelectedItemPosition() > 0) {
                if (this.surtidoPiso != null) {
                    this.surtidoPiso.setAlmacen(almacen.getCodigo());
                }
            }
        } else {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjAlmacenNoSeleccionado)).show();
        }


    }

    public String getCodCaja() {
        return codCaja;
    }

    /**
     * A real caja is recognized by id above 0, which llenarCajas guarantees for loaded entries;
     * puntoVenta follows the caja code only while surtidoPiso exists.
     */
    public void setCodCaja(Spinner caja) {
        if (caja.getSelectedItem() != null) {
            Caja caj = (Caja) caja.getSelectedItem();
            if (caj != null && caj.getId() > 0) {
                if (this.surtidoPiso != null) {
                    this.surtidoPiso.setCaja(caj.getCodigo());
                    this.puntoVenta = caj.getCodigo();
                }
            }
        } else {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjCajaNoSeleccionada)).show();
        }
    }

    /**
     * The Descripcion and Codigo lists are read separately from the Almacen elements and paired by
     * index, so the reply must give both attributes for every element.
     */
    public void llenarAlmacen(String xmlres) {
        List<String> AlmacenDesc = ConvertXmlToJSONManager.Convertidor(xmlres, "Descripcion", "Almacen");
        List<String> AlmacenCod = ConvertXmlToJSONManager.Convertidor(xmlres, "Codigo", "Almacen");

        this.listaAlmacen = new ArrayList<>();

        if (AlmacenCod.size() > 0) {
            for (int o = 0; o < AlmacenCod.size(); o++) {
                String codigo = AlmacenCod.get(o);
                String Descripcion = AlmacenDesc.get(o);
                // Almacen ids run from 0 in reply order, and the selected flag is set where the
                // code equals codAlmacen.
                this.listaAlmacen.add(new Almacen(o, codigo, Descripcion, R.string.icon_Almacen, codigo.equals(codAlmacen)));
            }
        }

        // The hint is inserted after the loop, so every loaded almacen moves one position down in
        // the spinner.
        this.listaAlmacen.add(0, this.hintAlmacen);

        AdapterAlmacen dataAlmacen = new AdapterAlmacen(this.listaAlmacen, getApplicationContext());
        spinAlmacenes.setAdapter(dataAlmacen);
        setAlmacen();
    }

    /**
     * Fills the caja spinner from request 4's XML reply and then restores the stored caja through
     * setCaja.
     */
    public void llenarCajas(String xmlres) {
        this.listaCaja = new ArrayList<>();
        List<String> CajaDesc = ConvertXmlToJSONManager.Convertidor(xmlres, "Descripcion", "Caja");
        List<String> CajaCod = ConvertXmlToJSONManager.Convertidor(xmlres, "Codigo", "Caja");

        if (CajaCod.size() > 0) {
            for (int o = 0; o < CajaCod.size(); o++) {
                String codigo = CajaCod.get(o);
                String Descripcion = CajaDesc.get(o);
                // Caja ids start at 1, so the hint keeps id 0 alone; three cajas become [hint(0),
                // 1, 2, 3].
                this.listaCaja.add(new Caja(o + 1, codigo, Descripcion, R.string.icon_Caja, this.codCaja.equals(codigo)));
            }
        }

        this.listaCaja.add(0, this.hintCaja);

        AdapterCaja dataCaja = new AdapterCaja(this.listaCaja, getApplicationContext());
        spincajas.setAdapter(dataCaja);
        setCaja();
    }

    /**
     * Reads the first row of the cursor as a SurtidoPiso and selects the caja whose id equals its
     * caja value parsed as an integer.
     */
    public void setSurtidoPiso(Cursor c) {
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                SurtidoPiso surtidoPiso = new SurtidoPiso(c.getInt(0), c.getInt(1),
                        c.getString(2), c.getString(3), c.getString(4));
                if (this.listaCaja.size() > 0) {
                    int poscaja = 0;
                    for (int index = 0; index < this.listaCaja.size(); index++) {
                        // Without a matching id the index stays 0, selecting the hint; a
                        // non-numeric caja value makes parseInt throw.
                        if (this.listaCaja.get(index).getId() == Integer.parseInt(surtidoPiso.getCaja())) {
                            poscaja = index;
                            break;
                        }
                    }

                    this.spincajas.setSelection(poscaja);
                }
            }
        }
    }

    /**
     * Copies the configuration into the form, and the puntoVenta field, and builds both services
     * from the endpoint texts it has just set.
     */
    public void setConfiguracion(Configuracion config) {

        edEmpresa.setText(config.getEmpresa());
        edRFC.setText(config.getRfc());
        edNum.setText(config.getNumero());
        edCP.setText(config.getCp());
        edDom.setText(config.getDomicilio());
        edColonia.setText(config.getColonia());
        edClaveUsuario.setText(config.getClaveUsuario());
        edTerminal.setText(config.getTerminal());
        edNoSerie.setText(config.getNumeroSeriePinpad());
        txttipoVendedor.setText(String.valueOf(config.getTipovendedor()));
        txtEndpoint.setText(config.getEndPoint());
        // getEndPoint2 is dereferenced here, so the configuration must carry a non-null value; an
        // empty one shows the default card-service address.
        txtEndpoint2.setText(!config.getEndPoint2().equals("") ? config.getEndPoint2() : "http://payments.example/MovementService/MovementService.svc");
        this.puntoVenta = config.getPuntoVenta();
        edClaveUsuario.setText(config.getClaveUsuario());
        edTerminal.setText(config.getTerminal());
        edNoSerie.setText(config.getNumeroSeriePinpad());
        this.spinAlmacenes = (Spinner) findViewById(R.id.spinAlmacen);
        this.spincajas = (Spinner) findViewById(R.id.spinCajas);
        this.spincajas = (Spinner) findViewById(R.id.spinCajas);
        this.spinImpresora = (Spinner) findViewById(R.id.spinImpresora);
        this.spinPinpad = (Spinner) findViewById(R.id.spinPinpad);

        // service2 falls back to the same default address when the text is empty.
        this.service = new AMTBasicHttpBinding_IService(this.txtEndpoint.getText().toString());
        this.service2 = new AMTBasicHttpBinding_IService(!this.txtEndpoint2.getText().toString().equals("") ? this.txtEndpoint2.getText().toString() : "http://payments.example/MovementService/MovementService.svc");
        this.edCorreoElectronicoPagoTarjeta.setText(config.getCorreoElectronicoPagoTarjeta());
        this.chkPagoEfectivo.setChecked(config.isPagoEfectivo());
        this.chkPagoTarjeta.setChecked(config.isPagoTarjeta());
    }

    /**
     * Reloads surtidoPiso from the database and reselects its almacen by searching the list for a
     * probe built from the stored code; indexOf relies on Almacen.equals.
     */
    public void setAlmacen() {
        this.surtidoPiso = getSurtidoData();
        // The probe has id 0 and blank description; only an index above 0 counts, since position 0
        // is the hint.
        Almacen almacenSurtido = new Almacen(0, this.surtidoPiso.getAlmacen(), "", 0, false);
        int index = this.listaAlmacen.indexOf(almacenSurtido);
        if (index > 0) {
            this.spinAlmacenes.setSelection(index);
            getSpinAlmacenes();
            if (index > 0)
                this.lblHintAlmacen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same restore for the caja; getSpincajas then records the code and puntoVenta into the
     * reloaded surtidoPiso.
     */
    public void setCaja() {
        this.surtidoPiso = getSurtidoData();
        Caja caja = new Caja(0, this.surtidoPiso.getCaja(), "", 0, false);
        int index = this.listaCaja.indexOf(caja);
        if (index > 0) {
            this.spincajas.setSelection(index);
            getSpincajas();
            this.lblHintCajas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reselects the stored modalidad; for ROMPE_FILAS it also opens the payment section and, when
     * setConfiguracion has ticked the card box, the terminal section.
     */
    public void setModalidad() {
        EnumModalidad enumModalidad = this.config.getEnumModalidad();
        int index = this.listaModalidad.indexOf(enumModalidad);
        if (index > 0) {
            this.spinmodalidad.setSelection(index);
            this.lblHintModalidad.setVisibility(View.VISIBLE);

            if (this.config.getEnumModalidad() == EnumModalidad.ROMPE_FILAS) {
                lyContenedorFormaPago.setVisibility(View.VISIBLE);
                if (chkPagoTarjeta.isChecked()) {
                    lyContenedorConfiguracionTerminal.setVisibility(View.VISIBLE);
                    txtEndpoint2.setText(config != null && config.getEndPoint2() != null && !config.getEndPoint2().equals("") ? config.getEndPoint2() :
                            "http://payments.example/MovementService/MovementService.svc");
                }
            }
        }
    }

    /**
     * Reselects the stored printer brand; the brand listener then reloads the model list for it.
     */
    public void setMarcaImpresora() {
        int index = this.listaMarcaImpresora.indexOf(this.config.getEnumMarcaImpresora());
        if (index > 0)
            this.spinMarcaImpresora.setSelection(index);
    }

    /**
     * A model missing from the current list leaves the spinner where it is and hides the model
     * hint.
     */
    public void setModeloImpresora() {
        ModeloImpresora modeloImpresora = this.config.getModeloImpresora();
        int index = this.listaModeloImpresora.indexOf(modeloImpresora);
        if (index > 0) {
            this.spinModeloImpresora.setSelection(index);
            this.lblHintModeloImpresora.setVisibility(View.VISIBLE);
        } else
            this.lblHintModeloImpresora.setVisibility(View.GONE);
    }

    /**
     * The stored printer is found through a probe carrying only its MAC address, compared through
     * Impresora.equals.
     */
    public void setImpresora() {
        Impresora impresora = new Impresora("", this.config.getImpresora(), "", "");
        int index = this.listaImpresora.indexOf(impresora);
        if (index > 0) {
            this.spinImpresora.setSelection(index);
            this.lblHintImpresora.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reselects the stored paper type when it sits past position 0.
     */
    public void setPapelImpresora() {
        int index = this.listaPapelImpresora.indexOf(this.config.getEnumPapelImpresora());
        if (index > 0) {
            this.spinPapelImpresora.setSelection(index);
        }
    }

    /**
     * The stored pinpad is found through a probe carrying only its Bluetooth address, compared
     * through Pinpad.equals.
     */
    public void setPinpad() {
        Pinpad pinpad = new Pinpad(this.config.getDireccionBTPinpad(), "");
        int index = this.listaPinpad.indexOf(pinpad);
        if (index > 0) {
            this.spinPinpad.setSelection(index);
            if (index > 0)
                this.lblHintPinpad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the Estatus of the first Caja element: "0" means available, any other value not
     * available, and no element gives no message.
     */
    public void validacionCaja(String xmlRes) {
        List<String> estatu = ConvertXmlToJSONManager.Convertidor(xmlRes, "Estatus", "Caja");
        if (estatu.size() > 0) {
            if (!estatu.get(0).equals("0")) {
                MensajeClass.toast(getApplicationContext(), getString(R.string.msjValidacionCajaNoDisponible)).show();
            } else {
                MensajeClass.toast(getApplicationContext(), getString(R.string.msjValidacionCajaDisponible)).show();
            }
        }
    }

    /**
     * Compares with the constant first, so a null reply gives the failure toast.
     */
    public void getconeccion(String s) {
        if ("Conectado".equals(s)) {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjConexionExitosa)).show();
        } else {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjConexionNoDisponible)).show();
        }
    }

    /**
     * Reads the configuration row of the "Empresa" table by column name into this.config and
     * returns that field.
     */
    public Configuracion getConfigData() {
        this.lmanager.setNAME_TABLA("Empresa");
        Cursor c = this.lmanager.getData();
        // With an empty table this.config is returned unchanged, which may be the intent's
        // configuration or null.
        if (c.getCount() > 0 && c.moveToFirst()) {
            this.config = new Configuracion();
            this.config.setId(c.getInt(c.getColumnIndex("ID")));
            this.config.setEmpresa(c.getString(c.getColumnIndex("empresa")));
            this.config.setDomicilio(c.getString(c.getColumnIndex("domicilio")));
            this.config.setNumero(c.getString(c.getColumnIndex("numero")));
            this.config.setColonia(c.getString(c.getColumnIndex("colonia")));
            this.config.setRfc(c.getString(c.getColumnIndex("rfc")));
            this.config.setCp(c.getString(c.getColumnIndex("cp")));
            this.config.setEndPoint(c.getString(c.getColumnIndex("endpoint")));
            this.config.setTipovendedor(c.getInt(c.getColumnIndex("tipovendedor")));
            this.config.setEnumModalidad(this.enumPiso.getModalidadByClave(c.getString(c.getColumnIndex("Modalidad"))));
            this.config.setImpresora(c.getString(c.getColumnIndex("Impresora")));
            this.config.setEndPoint2(c.getString(c.getColumnIndex("endpoint2")));
            this.config.setPuntoVenta(c.getString(c.getColumnIndex("puntoVenta")));
            this.config.setClaveUsuario(c.getString(c.getColumnIndex("claveUsuario")));
            this.config.setTerminal(c.getString(c.getColumnIndex("terminal")));
            this.config.setNumeroSeriePinpad(c.getString(c.getColumnIndex("numeroSeriePinpad")));
            this.config.setDireccionBTPinpad(c.getString(c.getColumnIndex("direccionBTPinpad")));
            this.config.setCorreoElectronicoPagoTarjeta(c.getString(c.getColumnIndex("correoElectronicoPagoTarjeta")));
            this.config.setProveedor(c.getString(c.getColumnIndex("proveedor")));
            this.config.setEnumMarcaImpresora(this.enumCoreImpresion.getMarcaImpresoraById(c.getInt(c.getColumnIndex("marcaImpresora"))));
            this.config.setEnumPapelImpresora(this.enumCoreImpresion.getPapelImpresoraById(c.getInt(c.getColumnIndex("papelImpresora"))));
            this.config.setEnumTipoImpresora(EnumTipoImpresora.BLUETOOTH);
            this.config.setModeloImpresora(this.enumCoreImpresion.getModeloImpresoraById(this.config.getEnumMarcaImpresora(), c.getInt(c.getColumnIndex("modeloImpresora"))));
            // Payment flags are stored as integers; only 1 means enabled.
            this.config.setPagoEfectivo(c.getInt(c.getColumnIndex("pagoEfectivo")) == 1);
            this.config.setPagoTarjeta(c.getInt(c.getColumnIndex("pagoTarjeta")) == 1);
        }
        // The cursor is closed whether or not a row was found.
        c.close();
        return this.config;
    }

    public SurtidoPiso getSurtidoData() {
        return this.lmanager.getDataSurtido();
    }

    /**
     * Returning caja and almacen to their hints lets their listeners collapse the modalidad
     * section too.
     */
    public void resetConfiguracionServidor() {
        this.spincajas.setSelection(0);
        this.spinAlmacenes.setSelection(0);
        this.lyContenedorConfiguracionServidor.setVisibility(View.GONE);
    }

    /**
     * The selection resets also fire the printer listeners, which collapse the same sections.
     */
    public void resetImpresora() {
        this.spinImpresora.setSelection(0);
        this.spinMarcaImpresora.setSelection(0);
        this.spinModeloImpresora.setSelection(0);
        this.spinPapelImpresora.setSelection(0);
        this.lyMarcaImpresora.setVisibility(View.GONE);
        this.lyImpresora.setVisibility(View.GONE);
        this.lyContenedorSpinnerModeloImpresora.setVisibility(View.GONE);
        this.lyContenedorSpinnerPapelImpresora.setVisibility(View.GONE);
    }

    /**
     * Resets the modalidad and the printer device choice and hides the modalidad and payment
     * sections.
     */
    public void resetModalidad() {
        this.spinmodalidad.setSelection(0);
        this.spinImpresora.setSelection(0);
        this.lyContenedorConfiguracionModaliadad.setVisibility(View.GONE);
        lyContenedorFormaPago.setVisibility(View.GONE);
    }

    /**
     * Blanks every terminal field and puntoVenta and hides the terminal sections, so a mode
     * without card payment keeps no terminal data.
     */
    public void resetTerminal() {
        this.spinPinpad.setSelection(0);
        this.puntoVenta = "";
        this.edTerminal.setText("");
        this.edNoSerie.setText("");
        this.edClaveUsuario.setText("");
        this.txtEndpoint2.setText("");
        this.edCorreoElectronicoPagoTarjeta.setText("");
        lyContenedorConfiguracionTerminal.setVisibility(View.GONE);
        lyContentTerminal.setVisibility(View.GONE);
        lyContentInformacionTerminal.setVisibility(View.GONE);
        lyContenedorFormaPago.setVisibility(View.GONE);
    }

    /**
     * Collects every failure in one message instead of stopping at the first: the first part is
     * capitalized and later ones are joined with ", ". For example, a blank tipo vendedor and no
     * caja give "Debe de ingresar el tipo de vendedor, debe de seleccionar la caja".
     */
    public DatosRegresados validarDatos() {
        DatosRegresados datosRegresados = new DatosRegresados();
        datosRegresados.setError(false);
        String msjError ="";
        // A typed endpoint is not enough; it must also have passed the request 0 check.
        if (this.txtEndpoint.getText().toString().trim().equals("") || !this.getValCon()) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de asegurar que la url de los servicios generales sea correcta";
            } else {
                msjError = msjError +  ", debe de asegurar que la url de los servicios generales sea correcta";
            }
        }

        if (this.txttipoVendedor.getText().toString().trim().equals("")) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de ingresar el tipo de vendedor";
            } else {
                msjError = msjError +  ", debe de ingresar el tipo de vendedor";
            }
        }

        if (this.spincajas.getSelectedItemPosition() <= 0) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de seleccionar la caja";
            } else {
                msjError = msjError +  ", debe de seleccionar la caja";
            }
        }

        if (this.spinAlmacenes.getSelectedItemPosition() <= 0) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de seleccionar el almacen";
            } else {
                msjError = msjError +  ", debe de seleccionar el almacen";
            }
        }

        // MODALIDAD counts as no mode chosen; the cast requires the spinner to have a selected
        // item.
        if (((EnumModalidad) this.spinmodalidad.getSelectedItem()).equals(EnumModalidad.MODALIDAD)) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de ingresar la modalidad de la aplicación";
            } else {
                msjError = msjError +  ", debe de ingresar la modalidad de la aplicación";
            }
        }


        // Fails only when nothing is selected (position -1); position 0 is accepted here.
        if (this.spinMarcaImpresora.getSelectedItemPosition() < 0) {
            datosRegresados.setError(true);
            if (msjError.equals("")) {
                msjError = msjError +  "Debe de seleccionar la marca de la impresora";
            } else {
                msjError = msjError +  ", debe de seleccionar la marca de la impresora";
            }
        }

        // Model and device are required only for modes that print and only when a brand past
        // position 0 is chosen.
        switch (((EnumModalidad) this.spinmodalidad.getSelectedItem())) {
            case ROMPE_FILAS:
            case SURTIDO_PISO:
                if (this.spinMarcaImpresora.getSelectedItemPosition() > 0) {
                    if (this.spinModeloImpresora.getSelectedItemPosition() <= 0) {
                        datosRegresados.setError(true);
                        if (msjError.equals("")) {
                            msjError = msjError +  "Debe de seleccionar el modelo de la impresora";
                        } else {
                            msjError = msjError +  ", debe de seleccionar el modelo de la impresora";
                        }
                    }

                    if (this.spinImpresora.getSelectedItemPosition() <= 0) {
                        datosRegresados.setError(true);
                        if (msjError.equals("")) {
                            msjError = msjError +  "Debe de seleccionar la impresora";
                        } else {
                            msjError = msjError +  ", debe de seleccionar la impresora";
                        }
                    }
                }
                break;
        }

        // ROMPE_FILAS needs at least one payment method; card payment also needs the card endpoint
        // verified, the terminal queried successfully and a pinpad chosen.
        switch (((EnumModalidad) this.spinmodalidad.getSelectedItem())) {
            case ROMPE_FILAS:
                if (!chkPagoEfectivo.isChecked() && !chkPagoTarjeta.isChecked()) {
                    datosRegresados.setError(true);
                    if (msjError.equals("")) {
                        msjError = msjError +  "Debe de seleccionar una forma de pago";
                    } else {
                        msjError = msjError +  ", debe de seleccionar una forma de pago";
                    }
                }
                else if(chkPagoTarjeta.isChecked()) {
                    // Relies on valIcon2 from request 7 and, below, on valIcon3 from
                    // DatosTerminal, so editing those fields after a check does not clear the
                    // flags.
                    if (this.txtEndpoint2.getText().toString().trim().equals("") || !valIcon2 ) {
                        datosRegresados.setError(true);
                        if (msjError.equals("")) {
                            msjError = msjError +  "Debe de ingresar el servicio para el guardado de movimientos";
                        } else {
                            msjError = msjError +  ", debe de ingresar el servicio para el guardado de movimientos";
                        }
                    }
                    if (this.edTerminal.getText().toString().trim().equals("")|| !valIcon3) {
                        datosRegresados.setError(true);
                        if (msjError.equals("")) {
                            msjError = msjError +  "Debe de ingresar la terminal";
                        } else {
                            msjError = msjError +  ", debe de ingresar la terminal";
                        }
                    }

                    if (this.spinPinpad.getSelectedItemPosition() <= 0) {
                        datosRegresados.setError(true);
                        if (msjError.equals("")) {
                            msjError = msjError +  "Debe de seleccionar la pinpad";
                        } else {
                            msjError = msjError +  ", debe de seleccionar la pinpad";
                        }
                    }
                }
                break;
        }

        datosRegresados.setMsjError(msjError);
        return datosRegresados;
    }

    /**
     * Queries the card service for the typed terminal and fills clave usuario, serial and provider
     * from the reply.
     */
    public class DatosTerminal extends AsyncTask<Void, Void, DatosRegresados> {

        String endPoint = "", claveUsuario = "", noSerie = "", proveedorXML = "", terminal = "";
        AlertDialog oPd;

        /**
         * The endpoint and terminal are read here on the UI thread into task fields, because
         * doInBackground runs off that thread.
         */
        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = (TextView) layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjObteniendoDatosTerminal));
            AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracionActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            oPd = builder.create();
            oPd.show();
            endPoint = txtEndpoint2.getText().toString();
            terminal = edTerminal.getText().toString().trim();
        }

        /**
         * Uses task fields to pass the parsed values to onPostExecute; only the error state
         * travels in the returned DatosRegresados.
         */
        @Override
        protected DatosRegresados doInBackground(Void... params) {
            DatosRegresados datosRegresados = new DatosRegresados();
            datosRegresados.setError(false);


            try {

                String xmlRespuestaDatosTerminal;
                // A failure while querying the service is reported with a generic message
                try {
                    // Replaces the activity's service2 with one built for the endpoint read in
                    // onPreExecute.
                    service2 = new AMTBasicHttpBinding_IService(endPoint);
                    xmlRespuestaDatosTerminal = service2.DatosTerminal(terminal);
                } catch (Exception e) {
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(getString(R.string.msjErrorAlConsultarTerminal));
                    return datosRegresados;
                }

                // An empty reply is reported as no result instead of reaching the XML parser.
                if (xmlRespuestaDatosTerminal.equals("")) {
                    throw new Exception(getString(R.string.msjErrorNoHayResultado));
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builderDoc = factory.newDocumentBuilder();
                Document docResultado = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaDatosTerminal)));

                // The reply must hold Datos with an Estatus child; a missing element throws and
                // its message is reported.
                Node datos = docResultado.getElementsByTagName("Datos").item(0);
                Element estatus = (Element) ((Element) datos).getElementsByTagName("Estatus").item(0);

                Integer codigo = Integer.valueOf(estatus.getAttribute("Id"));
                String respuesta = estatus.getAttribute("Mensaje");
                // Id 0 means found: the Terminal element's Cliente, Serie and Id_Proveedor
                // attributes are kept; any other Id, for example 2, reports the Mensaje attribute
                // as the error.
                if (codigo.equals(0)) {
                    Element terminal = (Element) ((Element) datos).getElementsByTagName("Terminal").item(0);
                    claveUsuario = terminal.getAttribute("Cliente");
                    noSerie = terminal.getAttribute("Serie");
                    proveedorXML = terminal.getAttribute("Id_Proveedor");
                } else {
                    throw new Exception(respuesta);
                }
            } catch (Exception ex) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
            }
            return datosRegresados;
        }

        /**
         * Success shows the terminal information and sets valIcon3; failure blanks the fields and
         * provider, clears valIcon3 and shows an error popup.
         */
        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            oPd.dismiss();
            if (!datosRegresados.getError()) {
                lblIconDatosTerminal.setTextColor(getResources().getColor(R.color.colorSuccess));
                edClaveUsuario.setText(claveUsuario);
                edNoSerie.setText(noSerie);
                proveedor = proveedorXML;
                lyContentInformacionTerminal.setVisibility(View.VISIBLE);
                valIcon3 = true;

            } else {
                edClaveUsuario.setText("");
                edNoSerie.setText("");
                proveedor = "";
                lyContentInformacionTerminal.setVisibility(View.GONE);
                lblIconDatosTerminal.setTextColor(getResources().getColor(R.color.colorError));
                showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
                valIcon3 = false;
            }
        }
    }

    /**
     * Starts and checks the payment service, connects and syncs the pinpad, then initializes its
     * keys, with the shared pd dialog shown throughout.
     */
    class ValidarInicializarLlaves extends AsyncTask<Void, Void, DatosRegresados> {

        @Override
        protected void onPreExecute() {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = (TextView) layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjInicializandoLlaves));
            AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracionActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            pd = builder.create();
            pd.show();
        }

        /**
         * Each stage throws on failure and the catch turns the exception message into the returned
         * error.
         */
        @Override
        protected DatosRegresados doInBackground(Void... params) {
            DatosRegresados returnData = new DatosRegresados();
            try {
                int count = 0;
                // Waits for the service by polling once per second, up to five sleeps; ready on
                // the third check means two sleeps, about 2 seconds.
                while(!oProsepago.validarPclService() && count < 5){
                    try {
                        Thread.sleep(1000);
                        count++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The service is asked once more after the loop; if it is still not ready, a fixed
                // error message is returned without touching the pinpad.
                if(oProsepago.validarPclService()) {
                    returnData = validarConexionesPinpad();
                    if (!returnData.getError()) {
                        TransResult result = oProsepago.inicializarLlaves();
                        // Key initialization fails through the TransResult flag, whose message
                        // becomes the error text.
                        if (!result.getResult()) {
                            throw new Exception(result.getMsjError());
                        }
                    }else{
                        throw new Exception(returnData.getMsjError());
                    }
                }
                else{
                    returnData.setError(true);
                    returnData.setMsjError(getString(R.string.msjNoInicializoServiciosPlc));
                }

            } catch (Exception ex) {
                returnData.setError(true);
                returnData.setMsjError(ex.getMessage());
            }

            return returnData;
        }

        /**
         * Back on the UI thread the progress dialog is dismissed before either the success or the
         * error popup is shown.
         */
        @Override
        protected void onPostExecute(DatosRegresados data) {
            pd.dismiss();
            if (!data.getError()) {
                showPopup(TipoModal.INICIALIZACION_LLAVES_CORRECTA, data);
            } else {
                showPopup(TipoModal.ERROR_OPERACION, data);
            }
        }
    }
}
