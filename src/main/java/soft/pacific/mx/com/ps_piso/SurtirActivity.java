/*
 * Runs the floor sales screen: the clerk scans or types article codes, each code is looked up
 * through the web service, and the matching articles are appended to an in-memory list whose
 * totals are shown. Finalizar then closes the sale according to the configured modality.
 * SURTIDO_PISO builds a QR reference and sends the note with GuardaNotaVentaEnEspera before
 * printing. ACELERADOR_FILAS sends it under a key the clerk types. ROMPE_FILAS takes cash or a
 * card charged through the pinpad library, then saves the sale and, for cards, the payment
 * movement. Each network or device step runs in an AsyncTask whose onPostExecute opens showPopup
 * with a TipoModal, and the popup buttons start the next step, so a sale is a chain of tasks and
 * dialogs that share state through fields such as the article list, formaPago,
 * etapaProcesoRompeFilas and the reference folio with its attempt count.
 */
package soft.pacific.mx.com.ps_piso;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prosepago.libpropago.models.TransResult;
import com.prosepago.libpropago.models.respuesta_datos;
import com.prosepago.libpropago.mylibs.LibProsepago;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;

import soft.pacific.mx.com.ps_piso.Enum.EnumFormaPago;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Enum.TipoAceleradorFilas;
import soft.pacific.mx.com.ps_piso.Enum.TipoModal;
import soft.pacific.mx.com.ps_piso.Enum.TipoOperacionRompeFilas;
import soft.pacific.mx.com.ps_piso.Modals.SurtidoModificacion;
import soft.pacific.mx.com.ps_piso.Model.Articulo;
import soft.pacific.mx.com.ps_piso.Model.Configuracion;
import soft.pacific.mx.com.ps_piso.Model.Movimiento;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.adapter.AdapterArticulo;
import soft.pacific.mx.com.ps_piso.calculos.Reinicio;
import soft.pacific.mx.com.ps_piso.fontawesome.TextDrawable;
import soft.pacific.mx.com.ps_piso.impresion.Imprimir;
import soft.pacific.mx.com.ps_piso.loading.LoadingTaskRemoteService;
import soft.pacific.mx.com.ps_piso.localmanager.DbLocalManager;
import soft.pacific.mx.com.ps_piso.localmanager.Metodos;
import soft.pacific.mx.com.ps_piso.mensajeToScreen.MensajeClass;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;
import soft.pacific.mx.com.ps_piso.serviciosweb.ConvertXmlToJSONManager;
import soft.pacific.mx.com.ps_piso.util.Impresora;
import soft.pacific.mx.com.ps_piso.util.SoundUtil;

/**
 * Implements the side menu's item listener and LoadingTaskRemoteService's listener;
 * OnLoadingTaskFinish receives the article lookup that LlenaListView starts.
 */
public class SurtirActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, LoadingTaskRemoteService.LoadingTaskRemoteServiceListener {


    /**
     * Logged-in user, read again from the "UsActivo" extra on each Finalizar tap. XMLArticulos and
     * generarFormatoQrString read its code, so Finalizar must have run before either of them.
     */
    Usuario us;

    TextView txtfecha, txtHora, txtfolio, lblTituloSurtir;
    ListView lstArticulos;
    /**
     * Local database helper, rebuilt on every onResume against the "Surtidopiso" table. It
     * supplies the folio and the stored surtido row.
     */
    DbLocalManager lmanager = null;
    /**
     * Terminal configuration from the "config" extra. It selects the modality, the payment methods
     * allowed, the printer and the pinpad settings, and nearly every method reads it, so it must
     * be set in onResume before any of them runs.
     */
    Configuracion config = null;
    AdapterArticulo dataArt;
    /**
     * Articles of the current sale. The first LlenaListView call creates the list, the adapter
     * keeps a reference to it so changes only need notifyDataSetChanged, and finalizarOperacion
     * clears it in place.
     */
    ArrayList<Articulo> listaArt;
    SurtidoModificacion surtidoModificacion = null;
    /**
     * Stored surtido row. It supplies the caja and almacen used in the service calls and XML
     * payloads, and it carries the folio that finalizarOperacion saves.
     */
    private SurtidoPiso surtidoPiso = null;
    /**
     * User from the "UsActivo" extra. onResume wires the buttons and the menu only when this user
     * has a non-empty user name, and GuardarMovimiento takes the claveUsuario from it.
     */
    Usuario usuario = null;
    EditText etxtcodigo;
    EditText etxtCantidad;
    Button btnAdd;
    Button btnfinalizar;
    Button btnImprimir;
    Button btnSincronizarTerminal;
    Button btnGuardaMovimientoVenta;

    TextView txtTotalPartidad;
    TextView txtTotalCant;
    TextView txtTotalImporte;

    public int screenwidth = 0;
    public int screenheight = 0;

    private String codigo;
    private String ticket = "";
    /**
     * Ticket date passed to Imprimir. It is set when the QR reference is built or when
     * GuardarVenta succeeds.
     */
    private Date fechaTicket;
    /**
     * Quantity taken from the quantity box by addArt; llenalistaArt falls back to it when that box
     * is empty.
     */
    private double cantidad;
    /**
     * Pinpad library instance, replaced by each inicializarLibreriaProsepago call. Every
     * ValidarPCLService launch in this class comes right after such a call.
     */
    LibProsepago oProsepago;
    /**
     * Payment method of the ROMPE_FILAS sale. The radio buttons set it, or Finalizar sets it
     * directly when only one method is enabled. Null means no method has been chosen yet, and
     * finalizarOperacion resets it.
     */
    private EnumFormaPago formaPago;
    /**
     * Change owed and cash handed over. showPopupFormaPagoEfectivo computes both, and imprimir
     * passes both to the ROMPE_FILAS ticket.
     */
    double cambio = 0.00;
    double pago = 0.00;
    /**
     * True only from the Limpiar menu choice until its confirm popup is answered. The No button
     * and finalizarOperacion both clear it.
     */
    private boolean isLimpiar = false;

    /**
     * Last card transaction result. XMLArticulos, GuardarMovimiento and Imprimir read its ISO
     * response, so GuardarMovimiento depends on an earlier successful PagoTarjetaRompeFilas.
     */
    TransResult transResultImpr;


    Boolean pclValido = false;
    Boolean pinpadEmparejado = false;
    /**
     * Select what the ROMPE_FILAS print job outputs. The ticket and voucher-copy popups each set
     * exactly one of the two flags before calling imprimir.
     */
    public Boolean imprimirTicket = false;
    public Boolean imprimirVoucher = false;
    public SoundUtil sonido;

    /**
     * Guards the printer check in onResume so that it starts at most once for this activity
     * instance.
     */
    public Boolean iniciado = false;
    /**
     * Most recent showPopup dialog. onResume checks it so that a resume while a popup is open does
     * not start the printer check.
     */
    Dialog popup;
    Dialog popupFinalizarAceleradorFilasClaveVenta;
    Button btnAceptarPopup;
    Button btnCancelarPopup;

    Button btnAceptarPopupFinalizarVentaAceleradorFilas;
    Button btnAceptarPopupFinalizarVentaAceleradorFilasClaveVenta;
    Button btnCancelarPopupFinalizarVentaAceleradorFilasClaveVenta;

    TextView lblTituloAlertCustom;
    TextView lblMsjAlertCustom;
    ImageView imgIconMsjError;

    /**
     * Current step of the ROMPE_FILAS sale. SIN_DEFINIR means no step is pending. A failed save
     * step stays here, so Finalizar or btnGuardaMovimientoVenta re-runs it through
     * operacionesRompeFila.
     */
    TipoOperacionRompeFilas etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
    TipoAceleradorFilas tipoAceleradorFilas;

    Dialog popupFormaPago;
    Button btnAceptarFormaPago;

    /**
     * QR text built by generarFormatoQrString for SURTIDO_PISO tickets; finalizarOperacion clears
     * it.
     */
    String stringQR = "";
    /**
     * Server folio used as the card payment reference in ROMPE_FILAS or as the sale key in
     * SURTIDO_PISO. After a failed charge it is kept in SharedPreferences, so a retry reuses the
     * same folio.
     */
    String folioVentaReferencia = "";
    /**
     * Folio printed on the ticket: either the one returned by GuardaNotaDeVenta or, in
     * SURTIDO_PISO, the QR reference.
     */
    String folioVentaCompletada = "";
    /**
     * Formats for the payment movement: a year-month-day stamp with a 24-hour time, the date
     * alone, and the time alone.
     */
    SimpleDateFormat formatoFechaHora_TC = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    SimpleDateFormat formatoFecha_TC = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat formatoHora_TC = new SimpleDateFormat("HH:mm:ss");
    /**
     * Number of card charge attempts made under folioVentaReferencia. It becomes the suffix of the
     * reference sent to the terminal and is restored from SharedPreferences and saved back to
     * them.
     */
    int intentosPagoTarjeta = 0;
    SharedPreferences mPreferences;

    public String getTicket() {
        return ticket;
    }

    String easy = "";

    public String getCorreoDestino() {
        return config.getCorreoElectronicoPagoTarjeta();
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Reads surtidoPiso, so onResume must have assigned it first.
     */
    public String getAlmacen() {
        return surtidoPiso.getAlmacen();
    }

    /**
     * Removes the given article, which ArrayList.remove(Object) matches with equals. All three
     * totals are then recomputed from the remaining rows, so the display never still counts the
     * removed one.
     */
    public void Eliminar(Articulo posicion) {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));

        listaArt.remove(posicion);
        dataArt.notifyDataSetChanged();

        txtTotalImporte.setText(nf.format(getTotalesImporte("Importe")));
        txtTotalCant.setText("" + getTotalesImporte("Cantidad"));
        txtTotalPartidad.setText(String.valueOf(listaArt.size()));
    }

    /**
     * Applies the edited quantity to the matching list entry, refreshes the list and the totals,
     * and closes the edit dialog. The article must be in listaArt: otherwise indexOf returns -1
     * and get throws. It also needs surtidoModificacion to hold the open dialog.
     */
    public void Modificar(Articulo articulo) {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        int pos = listaArt.indexOf(articulo);
        listaArt.get(pos).setCantidad(articulo.getCantidad());
        listaArt.get(pos).getImporte();
        dataArt.notifyDataSetChanged();
        txtTotalImporte.setText(nf.format(getTotalesImporte("Importe")));
        txtTotalCant.setText("" + getTotalesImporte("Cantidad"));
        txtTotalPartidad.setText(String.valueOf(listaArt.size()));
        surtidoModificacion.dismiss();
        MensajeClass.toast(getApplicationContext(), getString(R.string.msjCantidadActualizada)).show();

    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public ArrayList<Articulo> getListaArt() {
        return listaArt;
    }

    /**
     * Reads the row fresh from the local database on every call rather than returning the cached
     * surtidoPiso.
     */
    public SurtidoPiso getSurtidoData() {
        return lmanager.getDataSurtido();
    }


    /**
     * Binds the views and the listeners of the code box. The service clients, the Finalizar
     * handler and the menu are set later in onResume, because they need the intent extras and the
     * configuration.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOverflowMenu();

        sonido = new SoundUtil(getApplicationContext());
        setContentView(R.layout.activity_surtir);

        setTitle(getString(R.string.TituloSurtidoArticulo));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        etxtcodigo = findViewById(R.id.etxtcodigo);
        lstArticulos = findViewById(R.id.dtPartidas);
        etxtCantidad = findViewById(R.id.etxtCantidad);
        txtTotalCant = findViewById(R.id.txttotalcant);
        txtTotalPartidad = findViewById(R.id.txtPartidas);
        txtTotalImporte = findViewById(R.id.txtTotal);
        btnfinalizar = findViewById(R.id.btnFinalizar);
        txtfecha = findViewById(R.id.txtfecha);
        txtHora = findViewById(R.id.txtHora);
        txtfolio = findViewById(R.id.txtfolio);
        lblTituloSurtir = findViewById(R.id.lblTituloSurtir);
        txtfecha.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        txtHora.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        btnAdd = findViewById(R.id.btnAdd);
        btnImprimir = findViewById(R.id.btnImprimir);
        btnSincronizarTerminal = findViewById(R.id.btnSincronizarTerminal);
        btnGuardaMovimientoVenta = findViewById(R.id.btnGuardaMovimientoVenta);

        easy = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";

        // Add and Finalizar start disabled. Typing a code enables Add, and the first addArt
        // enables Finalizar.
        btnfinalizar.setEnabled(false);
        btnAdd.setEnabled(false);
        btnSincronizarTerminal.setVisibility(View.GONE);

        // Rejects whitespace typed into the code box. When the character just inserted at start is
        // blank, the watcher shows a message, writes back the trimmed text and moves the cursor to
        // the end, so "AB " becomes "AB". Any other non-empty text enables Add, and empty text
        // disables it.
        etxtcodigo.addTextChangedListener(new TextWatcher() {
            boolean _ignore = false; // indicates if the change was made by the TextWatcher itself.

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // if this change is self triggered then do nothing
                if (_ignore)
                    return;
                String codigo = s.toString();
                if (!codigo.equals("")) {
                    // After a deletion at the end, start can equal the length, so there is no
                    // inserted character to check. The text is still non-empty, so Add stays
                    // enabled.
                    if (codigo.length() > start) {

                        String caracter = String.valueOf(s.toString().charAt(start));
                        if (caracter.trim().equals("")) {
                            // setText below fires this listener again; the flag makes that nested
                            // call return at once.
                            _ignore = true;
                            MensajeClass.toast(getApplicationContext(), getString(R.string.msjErroCapturaInvalida)).show();
                            etxtcodigo.setText(etxtcodigo.getText().toString().trim());
                            int position = etxtcodigo.getText().length();
                            etxtcodigo.setSelection(position);
                            _ignore = false; // clear flag
                        } else {
                            _ignore = false; // clear flag
                            btnAdd.setEnabled(true);
                        }
                    } else {
                        btnAdd.setEnabled(true);
                    }
                } else {
                    btnAdd.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        etxtcodigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions other than Done, such as Next, come with no event.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    addArt();

                }
                // Returning false leaves the key event unconsumed, so the keyboard's default
                // handling still runs after the article is added.
                return false;

            }
        });


        // Manual pinpad resync, offered only in ROMPE_FILAS with card payment. An exception during
        // setup, such as a non-numeric terminal number in inicializarLibreriaProsepago, ends in a
        // short toast.
        btnSincronizarTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    inicializarLibreriaProsepago();
                    ValidarPCLService validapcl = new ValidarPCLService(TipoModal.SINCRONIZAR);
                    validapcl.execute();


                } catch (Exception ex) {
                    Toast.makeText(SurtirActivity.this, "Ocurrio un error al sincronizar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnImprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imprimir(TipoModal.SIN_ACCION);
            }
        });


        // Re-runs whatever ROMPE_FILAS step is pending in etapaProcesoRompeFilas.
        btnGuardaMovimientoVenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operacionesRompeFila(etapaProcesoRompeFilas);
            }
        });


    }

    /**
     * Receives the result of LoadingTaskRemoteService. Request 2 is the article lookup from
     * LlenaListView, whose XML fills the list, and request 8 ends the operation. On error the
     * payload is cast to Exception to show its message, so the task must put an exception there.
     */
    @Override
    public void OnLoadingTaskFinish(DatosRegresados datosRegresados, int idPeticion) {
        if (!datosRegresados.getError()) {
            if (idPeticion == 2) {
                llenalistaArt(datosRegresados.getDatosRegresadosString());
            } else if (idPeticion == 8) {
                finalizarOperacion();
            }
        } else {
            MensajeClass.toast(getApplicationContext(), Exception.class.cast(datosRegresados.getDatosRegresados()).getMessage()).show();
        }
    }


    /**
     * Turns the lookup XML into articles. Each attribute is extracted into its own list, and row r
     * of every list forms one article, so the lists must be equal in length. The quantity comes
     * from the quantity box, or from cantidad when the box is empty. A response without "Articulo"
     * only shows the product-not-found message. Either way the inputs end reset to quantity 1 and
     * an empty code.
     */
    public void llenalistaArt(String xmlData) {

        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));

        if (xmlData != null && xmlData != "" && xmlData.contains("Articulo")) {


            List<String> listaArtCod = ConvertXmlToJSONManager.Convertidor(xmlData, "Codigo", "Articulo");
            List<String> listaArtPrecio = ConvertXmlToJSONManager.Convertidor(xmlData, "Precio", "Articulo");
            List<String> listaArtPrecArt = ConvertXmlToJSONManager.Convertidor(xmlData, "PrecioArt", "Articulo");
            List<String> listaArtPrecNormal = ConvertXmlToJSONManager.Convertidor(xmlData, "PrecioNormal", "Articulo");
            List<String> listaArtUnit = ConvertXmlToJSONManager.Convertidor(xmlData, "Unidad", "Articulo");
            List<String> listaArtImg = ConvertXmlToJSONManager.Convertidor(xmlData, "Imagen", "Articulo");
            List<String> listaArtDescr = ConvertXmlToJSONManager.Convertidor(xmlData, "Descripcion", "Articulo");
            List<String> listaArtExist = ConvertXmlToJSONManager.Convertidor(xmlData, "Existencia", "Articulo");

            for (int r = 0; r < listaArtCod.size(); r++) {

                String _codigo = listaArtCod.get(r);
                String _descripcion = listaArtDescr.get(r);
                String _existencia = listaArtExist.get(r);
                String _unidad = listaArtUnit.get(r);
                String _precio = listaArtPrecio.get(r);
                String _precioArt = listaArtPrecArt.get(r);
                String _precioNormal = listaArtPrecNormal.get(r);
                int _imagen = 0;
                String _strimagen = listaArtImg.get(r);
                double cantx;

                String cant = etxtCantidad.getText().toString();
                if (cant != null && !cant.equals("")) {
                    cantx = Double.parseDouble(cant);
                } else {
                    cantx = this.getCantidad();
                }

                Articulo articulo = new Articulo(_descripcion, r, _codigo, _precio, _precioArt, _precioNormal, _unidad, _imagen, cantx, _strimagen);
                articulo.setExistencia(_existencia);
                listaArt.add(articulo);

            }
            // Totals are recomputed over the whole list after the append. For example, rows with
            // importes "$10.50" and "$4.00" show $14.50 and 2 partidas.
            txtTotalImporte.setText(nf.format(getTotalesImporte("Importe")));
            txtTotalCant.setText("" + getTotalesImporte("Cantidad"));
            txtTotalPartidad.setText(String.valueOf(listaArt.size()));

            // The adapter is built on the first result and keeps a reference to listaArt; later
            // results only notify it.
            if (dataArt == null) {
                dataArt = new AdapterArticulo(listaArt, getApplicationContext());
                lstArticulos.setAdapter(dataArt);
            } else {
                dataArt.notifyDataSetChanged();
            }
            btnAdd.setEnabled(false);

            if (lstArticulos != null) {
                setCantidadDefault();
                // Tapping a row opens a SurtidoModificacion dialog that is given this activity,
                // the screen size and the tapped article.
                lstArticulos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        surtidoModificacion = new SurtidoModificacion();
                        surtidoModificacion.setScreenwidth(screenwidth);
                        surtidoModificacion.setScreenheight(screenheight);
                        surtidoModificacion.setAct(SurtirActivity.this);
                        surtidoModificacion.setArticulo(listaArt.get(position));
                        surtidoModificacion.show(getFragmentManager(), "SurtidoModificacion");

                    }
                });

            }
        } else {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjErrorProductoNoExiste)).show();
        }

        setCantidadDefault();
    }


    /**
     * Starts the asynchronous article lookup for the code, and the result comes back through
     * OnLoadingTaskFinish with request id 2. An empty code does nothing. The code is kept in the
     * codigo field, which getCodigo exposes. The rows are built later, when the answer arrives.
     */
    public void LlenaListView(String codigo) {
        if (!codigo.equals("")) {
            if (listaArt == null) {
                listaArt = new ArrayList<Articulo>();
            }

            setCodigo(codigo);
            LoadingTaskRemoteService lt = new LoadingTaskRemoteService(service, this, 2, null, getString(R.string.msjBuscandoArticulo), this);
            lt.setTxtauxiliar(etxtcodigo);
            lt.execute();
        }
    }

    /**
     * Client for the main endpoint given in the "url" extra, used for lookups, sales and session
     * calls. service2 targets config.getEndPoint2() and is used only for GuardaMovimiento.
     */
    AMTBasicHttpBinding_IService service;
    AMTBasicHttpBinding_IService service2;

    /**
     * Sums the list for the given key. "Importe" parses each article's importe string with the
     * es-MX currency format and adds them; "Cantidad" adds the quantities; any other key returns
     * 0.0. For importes "$24.00" and "$3.50" with quantities 2 and 1, Importe gives 27.5 and
     * Cantidad gives 3.0. An empty list gives 0.0 for either key, but listaArt itself must not be
     * null.
     */
    public double getTotalesImporte(String contar) {
        double totalImporte = 0.0;
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));

        if (contar.equals("Importe")) {
            if (listaArt.size() > 0) {

                double importe = 0.0;
                for (int i = 0; i < listaArt.size(); i++) {
                    try {
                        importe = nf.parse(listaArt.get(i).getStrImporte()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    totalImporte += importe;
                }
            }
        } else if (contar.equals("Cantidad")) {
            for (int i = 0; i < listaArt.size(); i++) {
                totalImporte += listaArt.get(i).getCantidad();
            }
        }
        return (totalImporte);
    }

    /**
     * Clears ViewConfiguration's private sHasPermanentMenuKey flag by reflection, so the action
     * bar shows its overflow menu even on devices with a hardware menu key. If the field is
     * absent, the exception is only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses a glyph from the icon font in assets as a menu item icon: the string resource holds the
     * glyph, and TextDrawable draws it. The size turns the lbl dimension from pixels back into dp,
     * so 36px at density 2.0 gives 18dp, and the int cast drops any fraction.
     */
    private void setFontAwesomeMenuItem(Menu menu, int rIdString, int rIdIdOfElement) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        TextDrawable faIcon = new TextDrawable(this);
        faIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) ((getResources().getDimension(R.dimen.lbl) / getResources().getDisplayMetrics().density)));
        faIcon.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        faIcon.setTypeface(font);
        faIcon.setText(getResources().getText(rIdString));
        menu.findItem(rIdIdOfElement).setIcon(faIcon);
    }


    /**
     * Sets up, on every resume, everything that depends on the login extras. The local database
     * and the daily reset run first, so the folio shown is the current one, padded to four digits
     * (7 shows as "0007"). Without extras it shows a no-session message and finishes. With a
     * logged-in user it also creates both service clients, wires Add and Finalizar, and prepares
     * the side menu.
     */
    @Override
    protected void onResume() {
        super.onResume();

        lmanager = new DbLocalManager(getApplicationContext(), "dbSurtido", null, new Metodos().version);
        lmanager.setNAME_TABLA("Surtidopiso");
        Reinicio.Reiniciar(lmanager, getSurtidoData());
        txtfolio.setText(String.format("%04d", lmanager.getFolio()));
        setCantidadDefault();

        // Screen size handed to the SurtidoModificacion dialogs.
        screenheight = getWindowManager().getDefaultDisplay().getHeight();
        screenwidth = getWindowManager().getDefaultDisplay().getWidth();
        if (getIntent().getExtras() != null) {


            this.usuario = (Usuario) getIntent().getExtras().get("UsActivo");
            // The stored row, just reset by Reinicio.Reiniciar on a new day, not the login's copy in
            // "Sp", whose Fecha may be a day old and would make every save reset the folio again.
            surtidoPiso = getSurtidoData();
            config = (Configuracion) getIntent().getExtras().get("config");


            // Restores the card-payment retry state that PagoTarjetaRompeFilas saves after a
            // failed charge, so a retry after leaving the screen keeps the same folio and attempt
            // count.
            mPreferences = getSharedPreferences("PS_Piso_Surtir_PSH", Context.MODE_PRIVATE);
            intentosPagoTarjeta = mPreferences.getInt("intentosPagoTarjeta", 0);
            folioVentaReferencia = mPreferences.getString("folioVentaReferencia", "");


        } else {
            MensajeClass.toast(getApplicationContext(), getString(R.string.msjNosehaIniciadoSesion)).show();
            finish();
            return;
        }

        // From here config must be non-null. It is assigned only when extras exist, and the other
        // branch returns.
        lblTituloSurtir.setText(config.getEnumModalidad().getDescripcion());

        if (config.getEnumModalidad().equals(EnumModalidad.ROMPE_FILAS)) {
            if (config.isPagoTarjeta()) {
                btnSincronizarTerminal.setVisibility(View.VISIBLE);
            } else {
                btnSincronizarTerminal.setVisibility(View.GONE);
            }
        }

        // The printer check starts once for this instance, never while a popup is showing and
        // never in ACELERADOR_FILAS.
        if (popup == null || !popup.isShowing()) {
            if (!iniciado) {
                iniciado = true;
                if (!config.getEnumModalidad().equals(EnumModalidad.ACELERADOR_FILAS)) {
                    SurtirActivity.ValidarImpresora validarImpresora = new SurtirActivity.ValidarImpresora(TipoModal.IMPRESORA_INICIAL);
                    validarImpresora.execute();
                }
            }
        }


        // Everything below needs a logged-in user. The Finalizar handler reads the user again into
        // us on each tap.
        if (usuario != null && !usuario.getUsuario().equals("")) {
            String url = getIntent().getExtras().get("url").toString();
            String url2 = config.getEndPoint2();

            service = new AMTBasicHttpBinding_IService(url);
            service2 = new AMTBasicHttpBinding_IService(url2);

            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addArt();
                }
            });


            btnfinalizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // surtidoPiso normally comes from onResume; this fallback reads the stored row
                    // if it is still null.
                    if (surtidoPiso == null) {
                        surtidoPiso = getSurtidoData();
                    }

                    txtfolio = findViewById(R.id.txtfolio);
                    // The database folio is copied into the row before any modality branch runs.
                    surtidoPiso.setFolio(lmanager.getFolio());
                    lmanager.setNAME_TABLA("Surtidopiso");
                    us = (Usuario) getIntent().getExtras().get("UsActivo");


                    // Finalizar does nothing without a saved configuration id and at least one
                    // article. Once it proceeds it disables itself, and the flows re-enable it
                    // when they are cancelled or fail.
                    if (config != null && config.getId() > 0 && listaArt != null && listaArt.size() > 0) {

                        btnfinalizar.setEnabled(false);
                        // SURTIDO_PISO saves at once, ACELERADOR_FILAS first asks for the sale
                        // key, and ROMPE_FILAS starts or resumes the payment flow.
                        switch (config.getEnumModalidad()) {
                            case SURTIDO_PISO:
                                FinalizarSurtidoPiso finalizarSurtidoPiso = new FinalizarSurtidoPiso();
                                finalizarSurtidoPiso.execute();
                                break;

                            case ACELERADOR_FILAS:
                                showPopupFinalizarAceleradorFilasClaveVenta(null);
                                break;

                            case ROMPE_FILAS:

                                // A new ROMPE_FILAS sale chooses the payment. Both methods enabled
                                // opens the method popup, card only checks the pinpad, and cash
                                // only opens the amount popup. With neither method enabled nothing
                                // starts and Finalizar stays disabled.
                                if (etapaProcesoRompeFilas == TipoOperacionRompeFilas.SIN_DEFINIR) {

                                    if (config.isPagoEfectivo() && config.isPagoTarjeta()) {
                                        showPopupFormaPago();
                                    } else if (config.isPagoTarjeta()) {

                                        formaPago = EnumFormaPago.PAGO_CON_TARJETA;
                                        inicializarLibreriaProsepago();
                                        ValidarPCLService validarPCLService = new ValidarPCLService(TipoModal.FORMA_PAGO_TARJETA_SINCRONIZAR);
                                        validarPCLService.execute();
                                    } else if (config.isPagoEfectivo()) {
                                        formaPago = EnumFormaPago.PAGO_EN_EFECTIVO;
                                        showPopupFormaPagoEfectivo();
                                    }
                                } else {
                                    if (etapaProcesoRompeFilas == TipoOperacionRompeFilas.SIN_DEFINIR) {

                                        if (config.isPagoTarjeta()) {
                                            inicializarLibreriaProsepago();
                                        }

                                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.PAGOTARJETA;
                                    }
                                    operacionesRompeFila(etapaProcesoRompeFilas);
                                }
                                break;
                        }
                    }


                }
            });

            // The side menu hides the login entry, gives icon-font icons to the Surtir, Limpiar,
            // setting and close-session entries, and marks Surtir as the current one.
            getOverflowMenu();

            NavigationView navigationView = findViewById(R.id.nav_view);

            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.nav_login).setVisible(false);

            setFontAwesomeMenuItem(menu, R.string.icon_menusurtir, R.id.nav_Surtir);
            setFontAwesomeMenuItem(menu, R.string.icon_menulimpiar, R.id.nav_Limpiar);
            setFontAwesomeMenuItem(menu, R.string.icon_menusetting, R.id.nav_setting);
            setFontAwesomeMenuItem(menu, R.string.icon_menuoutlogin, R.id.nav_cerrarsession);


            navigationView.setNavigationItemSelectedListener(this);


            navigationView.setCheckedItem(R.id.nav_Surtir);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Limpiar asks for confirmation when the list has rows and sets isLimpiar, so
     * finalizarOperacion empties the list without saving. Close session runs the same logout task
     * as Back. Settings opens ConfiguracionActivity and finishes this screen, but only for admin
     * users. The drawer closes after any choice.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_Limpiar:
                if (lstArticulos.getCount() > 0) {
                    isLimpiar = true;
                    showPopup(TipoModal.LIMPIAR_ARTICULOS, null);

                } else {
                    Toast.makeText(this, "No hay articulos en la lista", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_cerrarsession:

                FinalizarActividadAsync finalizarActividad = new FinalizarActividadAsync(TipoModal.SIN_ACCION);
                finalizarActividad.execute();
                break;

            case R.id.nav_setting:
                if (usuario == null) {
                    MensajeClass.toast(getApplicationContext(), "No se ha iniciado sesi\u00f3n").show();
                } else {
                    if (usuario != null && usuario.isAdmin()) {
                        startActivity(new Intent(this, ConfiguracionActivity.class));
                        finish();
                    } else {
                        MensajeClass.toast(getApplicationContext(), "Usuario no autorizado ").show();
                    }
                }
                break;
            default:
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds the payload for the sale services. It has a DATOS root with one Articulo element per
     * list row, carrying caja, quantity, code, almacen, unit, key, prices and vendor code, then a
     * General element with the total and payment data when formaPago is set. The total is read
     * back from the on-screen label, so "$1,234.50" becomes 1234.5. Any exception, such as an
     * unparseable price or a null us, returns an empty string instead of partial XML.
     */
    public String XMLArticulos(String claveVenta) {

        String XMLArticulos = "";
        String total = txtTotalImporte.getText().toString().replace("$", "").replace(",", "");
        Double importe = Double.valueOf(total);
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));

        try {
            XMLArticulos = XMLArticulos + "<DATOS>";
            for (Articulo articulo : listaArt) {

                XMLArticulos = XMLArticulos + "<Articulo ";
                XMLArticulos = XMLArticulos + " NUM_CAJ=\"" + surtidoPiso.getCaja() + "\" ";
                XMLArticulos = XMLArticulos + " CAN_ART=\"" + articulo.getCantidad().toString() + "\" ";
                XMLArticulos = XMLArticulos + " COD1_ART=\"" + articulo.getCod() + "\" ";
                XMLArticulos = XMLArticulos + " COD_ALM=\"" + surtidoPiso.getAlmacen() + "\" ";
                XMLArticulos = XMLArticulos + " UND_ART=\"" + articulo.getUnidad() + "\" ";
                // The sale key goes into CAJA_FOLIO only when no ROMPE_FILAS step is set (null or
                // SIN_DEFINIR). While a step is set, the attribute is left empty.
                XMLArticulos = XMLArticulos + " CAJA_FOLIO=\"" + ((etapaProcesoRompeFilas != null && !etapaProcesoRompeFilas.equals(TipoOperacionRompeFilas.SIN_DEFINIR)) ? "" : claveVenta) + "\" ";
                // PREC_ART is the article's price parsed from its es-MX currency text, so
                // "$1,250.00" is written as 1250.0. A parse failure drops into the catch and
                // empties the whole payload.
                XMLArticulos = XMLArticulos + "PREC_ART=\"" + nf.parse(articulo.getPrecio()).doubleValue() + "\" ";
                XMLArticulos = XMLArticulos + "PRECIO_ART=\"" + articulo.getPrecioArt() + "\" ";
                XMLArticulos = XMLArticulos + "PRECIO_NORMAL=\"" + articulo.getPrecioNormal() + "\" ";
                XMLArticulos = XMLArticulos + " VEN_CAJ=\"" + us.getCodigo() + "\" ";

                XMLArticulos = XMLArticulos + "/>";
            }

            // A cash sale sends the total and the payment code. A card sale also sends the
            // terminal, only in the PAGONOTAVENTA step, and the transaction's reference and id
            // when a transaction exists. COD_FRP is filled only in ROMPE_FILAS.
            if (formaPago != null) {
                switch (formaPago) {
                    case PAGO_EN_EFECTIVO:
                        XMLArticulos = XMLArticulos + " <General TOTAL=\"" + importe + "\" COD_FRP=\"" + ((config.getEnumModalidad() == EnumModalidad.ROMPE_FILAS) ? formaPago.getId() : "") + "\"/>";
                        break;
                    case PAGO_CON_TARJETA:

                        XMLArticulos = XMLArticulos + " <General TOTAL=\"" + importe + "\" COD_FRP=\"" + ((config.getEnumModalidad() == EnumModalidad.ROMPE_FILAS) ? formaPago.getId() : "") + "\"" + " NUM_TERMINAL=\"" + ((etapaProcesoRompeFilas.equals(TipoOperacionRompeFilas.PAGONOTAVENTA)) ? config.getTerminal() : "") + "\"" + "  MPS_TC=\"" + ((transResultImpr != null) ? transResultImpr.getoRespuesta_iso().getReferencia() : "") + "\"" + "  PROSEPAGO_TC=\"" + ((transResultImpr != null) ? transResultImpr.getoRespuesta_iso().getId_transaccion() : "") + "\" />";
                        break;
                }
            }

            XMLArticulos = XMLArticulos + "</DATOS>";
        } catch (Exception ex) {
            XMLArticulos = "";
        }
        return XMLArticulos;
    }


    /**
     * Adds the typed code when the quantity box is not empty: it stores the quantity, starts the
     * asynchronous lookup and enables Finalizar. Double.parseDouble reads the quantity, so a
     * non-numeric entry throws NumberFormatException. With an empty quantity nothing happens.
     */
    public void addArt() {

        if (config.getEnumModalidad().getClave().equals("rompeFilas")) {
            String txtCOD = etxtcodigo.getText().toString();


            if (txtCOD != null && txtCOD != "") {
                if (!etxtCantidad.getText().toString().equals("")) {
                    this.setCantidad(Double.parseDouble(etxtCantidad.getText().toString()));
                    this.LlenaListView(txtCOD);
                    btnfinalizar.setEnabled(true);
                }
            }
        } else {
            String txtCOD = etxtcodigo.getText().toString();


            if (txtCOD != null && txtCOD != "") {
                if (!etxtCantidad.getText().toString().equals("")) {
                    this.setCantidad(Double.parseDouble(etxtCantidad.getText().toString()));
                    this.LlenaListView(txtCOD);
                    btnfinalizar.setEnabled(true);
                }
            }
        }


    }


    /**
     * Resets the entry fields for the next scan: quantity 1, an empty code and focus on the code
     * box. Clearing the code also disables Add through the TextWatcher.
     */
    public void setCantidadDefault() {
        etxtCantidad.setText("1");
        etxtcodigo.setText("");
        etxtcodigo.requestFocus();
    }


    /**
     * Creates a fresh pinpad library instance from config's point of sale, user key, terminal,
     * pinpad serial number and Bluetooth address, then starts its service. If an instance already
     * exists, its service is stopped first. Integer.parseInt needs a numeric terminal and throws
     * NumberFormatException otherwise.
     */
    public void inicializarLibreriaProsepago() {


        if (oProsepago != null) {
            Intent intent = new Intent(this, LibProsepago.class);
            stopService(intent);
        }

        String pv1 = String.valueOf(config.getPuntoVenta());
        String idCliente1 = String.valueOf(config.getClaveUsuario());
        Integer terminal1 = Integer.parseInt(config.getTerminal());
        String numeroSerie1 = String.valueOf(config.getNumeroSeriePinpad());
        String BTPinpad1 = String.valueOf(config.getDireccionBTPinpad());

        oProsepago = new LibProsepago(this, pv1, idCliente1, terminal1, numeroSerie1, BTPinpad1);
        oProsepago.inicializarServicioProsepago();
    }

    /**
     * Blocking pinpad check, run from ValidarPCLService's background thread. It needs a paired
     * companion, then polls the connection: one check plus up to eight retries one second apart,
     * about eight seconds in all. Once connected it synchronizes and succeeds only if
     * sincronizacionPinPad returns true. Each failure sets its own message, and an exception's
     * message becomes the error text.
     */
    public DatosRegresados validarConexionesPinpad() {
        DatosRegresados datosRegresados = new DatosRegresados();
        String msj = "";
        Boolean isError = true;
        try {

            if (oProsepago.validarCompanionPinPad()) {

                Boolean encontrado = oProsepago.validarConexionPinpad();
                int count = 0;

                // The sleep follows each retry, so a connection found on the first retry still
                // waits one second before synchronizing.
                while (count < 8 && encontrado == false) {
                    encontrado = oProsepago.validarConexionPinpad();
                    Thread.sleep(1000);
                    count++;
                }


                if (encontrado) {
                    oProsepago.sincronizacion(false);

                    boolean sincronizacion = oProsepago.sincronizacionPinPad();

                    if (sincronizacion) {
                        isError = false;
                        msj = getString(R.string.msjPinpadSincronizo);
                    } else {
                        msj = getString(R.string.msjErrorTerminalPinpadNoSincronizo);
                    }
                } else {
                    msj = getString(R.string.msjErrorTerminalPinpadNoEncontrada);
                }
            } else {
                msj = getString(R.string.msjErrorTerminalEmparejamientoNoEncontrado);
            }
        } catch (Exception ex) {
            isError = true;
            msj = ex.getMessage();
        }

        datosRegresados.setError(isError);
        datosRegresados.setMsjError(msj);
        return datosRegresados;
    }


    /**
     * Logs out in the background behind a non-cancellable progress dialog. With SIN_ACCION a
     * success opens LoginActivity and finishes this screen; with any other TipoModal a success
     * opens that popup instead. A failure only shows a toast with the error, so the user stays on
     * this screen.
     */
    class FinalizarActividadAsync extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;
        TipoModal tipoModal;

        public FinalizarActividadAsync(TipoModal tipoModal) {
            super();
            this.tipoModal = tipoModal;
        }

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjCerrardoSesion));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            return finalizarActividad(tipoModal);
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            if (!datosRegresados.getError()) {
                if (tipoModal == TipoModal.SIN_ACCION) {
                    startActivity(new Intent(SurtirActivity.this, LoginActivity.class));
                    finish();
                } else {
                    showPopup(tipoModal, datosRegresados);
                }
            } else {
                Toast.makeText(SurtirActivity.this, datosRegresados.getMsjError(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Closes the caja on the server before logout. ValidaCajas reports the caja's Estatus. A value
     * of 1 calls CajasCerrar, which must answer 1 or 0; a value of 0 needs no close. Any other
     * value, an empty answer or a parse failure returns an error result carrying the message. The
     * service client is rebuilt here from the "url" extra.
     */
    public DatosRegresados finalizarActividad(TipoModal tipoModal) {
        DatosRegresados datosRegresados = new DatosRegresados();
        try {

            String url = getIntent().getExtras().get("url").toString();
            service = new AMTBasicHttpBinding_IService(url);

            DocumentBuilderFactory factory1;
            DocumentBuilder builderDoc;
            Document document;
            Element ValidaFolioEnEsperaResult;
            Element respuestaXML;


            factory1 = DocumentBuilderFactory.newInstance();
            String xmlRespuestaValidaValidarCaja = service.ValidaCajas(surtidoPiso.getCaja());
            if (xmlRespuestaValidaValidarCaja != "") {

                factory1 = DocumentBuilderFactory.newInstance();
                builderDoc = factory1.newDocumentBuilder();
                document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaValidaValidarCaja)));

                // The answer holds a DATOS element with a Caja child carrying the Estatus
                // attribute. A missing element throws and is reported as the error.
                ValidaFolioEnEsperaResult = (Element) document.getElementsByTagName("DATOS").item(0);
                respuestaXML = (Element) ValidaFolioEnEsperaResult.getElementsByTagName("Caja").item(0);
                Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Estatus"));
                if (codigo.equals(1)) {
                    String xmlRespuestaValidaCajasCerrar = service.CajasCerrar(surtidoPiso.getCaja());
                    factory1 = DocumentBuilderFactory.newInstance();
                    builderDoc = factory1.newDocumentBuilder();
                    document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaValidaCajasCerrar)));

                    ValidaFolioEnEsperaResult = (Element) document.getElementsByTagName("DATOS").item(0);
                    respuestaXML = (Element) ValidaFolioEnEsperaResult.getElementsByTagName("Caja").item(0);
                    codigo = Integer.valueOf(respuestaXML.getAttribute("Estatus"));
                    if (!codigo.equals(1) && !codigo.equals(0)) {
                        throw new Exception("Ocurrio un error al intentar cerrar sesi\u00f3n");
                    }
                } else if (!codigo.equals(0)) {
                    throw new Exception("Ocurrio un error en el servicio de cerrar sesi\u00f3n");
                }

            } else {
                throw new Exception("Ocurrio un error al intentar cerrar sesi\u00f3n");
            }
            datosRegresados.setError(false);
        } catch (Exception ex) {
            datosRegresados.setError(true);
            datosRegresados.setMsjError(ex.getMessage());
        }
        return datosRegresados;
    }

    /**
     * Builds one non-cancellable dialog for the given TipoModal from a series of switches: icon,
     * title, message, accept style and action, cancel style and action. A type missing from a
     * switch keeps the layout's default there. Types whose message comes from datosRegresados, the
     * errors, PAGO_TARJETA_EXITOSO and OPERACION_EXITOSA_NOTA_VENTA_GUARDADA, need a non-null
     * argument; the others accept null. Each call replaces the popup field with the new dialog.
     */
    public void showPopup(TipoModal tipoModal, DatosRegresados datosRegresados) {
        popup = new Dialog(this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.alerta_custom);
        imgIconMsjError = popup.findViewById(R.id.imgIconMsjError);
        lblTituloAlertCustom = popup.findViewById(R.id.lblTituloAlertCustom);
        lblMsjAlertCustom = popup.findViewById(R.id.lblMsjAlertCustom);
        btnAceptarPopup = popup.findViewById(R.id.btnAceptarPopup);
        btnCancelarPopup = popup.findViewById(R.id.btnCancelarPopup);


        // Icons sort the types into payment error or success, printer found or not found, general
        // success, general error, logout warning and questions.
        switch (tipoModal) {
            case TERMINAL_NO_ENCONTRADA_INICIAL:
            case TERMINAL_NO_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_error);
                break;
            case TERMINAL_INICIAL:
            case TERMINAL_INICIAL_ENCONTRADA:
            case TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_SINCRONIZAR:
                imgIconMsjError.setImageResource(R.drawable.ic_pago_success);
                break;
            case IMPRESORA_INICIAL_ENCONTRADA:
            case IMPRESORA_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_success);
                break;
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
            case IMPRESORA_NO_ENCONTRADA:
                imgIconMsjError.setImageResource(R.drawable.ic_print_error);
                break;
            case OPERACION_EXITOSA:
            case DISPOSITIVOS_ENCONTRADOS:
            case NOTA_SURTIDO_GUARDADA:
            case PAGO_TARJETA_EXITOSO:
            case OPERACION_EXITOSA_NOTA_VENTA_GUARDADA:
                imgIconMsjError.setImageResource(R.drawable.ic_check_circle_success);
                break;
            case ERROR_OPERACION:
            case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
            case ERROR_TRANSACCION:
            case PAGO_TARJETA_ERROR:
                imgIconMsjError.setImageResource(R.drawable.ic_error);
                break;
            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                imgIconMsjError.setImageResource(R.drawable.ic_warning_alert_dialog);
                break;
            case IMPRIMIR_TICKET:
            case IMPRIMIR_COPIA_VOUCHER:
            case LIMPIAR_ARTICULOS:
                imgIconMsjError.setImageResource(R.drawable.ic_warning_alert_dialog_primary);
                break;
        }

        // TERMINAL_INICIAL has an icon and an accept style but no title or message case, so it
        // shows the layout's defaults there.
        switch (tipoModal) {
            case TERMINAL_NO_ENCONTRADA_INICIAL:
            case TERMINAL_NO_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaErrorTerminal));
                break;
            case TERMINAL_INICIAL_ENCONTRADA:
            case TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_SINCRONIZAR:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaTerminalEnLinea));
                break;

            case IMPRESORA_INICIAL_ENCONTRADA:
            case IMPRESORA_ENCONTRADA:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaImpresoraEncontrada));
                break;
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
            case IMPRESORA_NO_ENCONTRADA:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaErrorImpresora));
                break;
            case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
            case ERROR_OPERACION:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaErrorOperacion));
                break;
            case PAGO_TARJETA_ERROR:
            case ERROR_TRANSACCION:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaErrorTransaccion));
                break;
            case DISPOSITIVOS_ENCONTRADOS:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaDispositivosEnLinea));
                break;
            case OPERACION_EXITOSA_NOTA_VENTA_GUARDADA:
            case OPERACION_EXITOSA:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaOperacionExitosa));
                break;
            case NOTA_SURTIDO_GUARDADA:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaNotaSurtidoGuardada));
                break;
            case PAGO_TARJETA_EXITOSO:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaTransaccionExitosa));
                break;
            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaCerrarSesion));
                break;
            case IMPRIMIR_COPIA_VOUCHER:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaImprimirCopiaVoucher));
                break;
            case IMPRIMIR_TICKET:
                lblTituloAlertCustom.setText(getString(R.string.msjTituloAlertaImprimirTicket));
                break;
            case LIMPIAR_ARTICULOS:
                lblTituloAlertCustom.setText("Articulos");
                break;
        }


        // Error types show the message carried in datosRegresados, and success types with fixed
        // text use string resources. OPERACION_EXITOSA and NOTA_SURTIDO_GUARDADA hide the message
        // line.
        switch (tipoModal) {
            case TERMINAL_NO_ENCONTRADA_INICIAL:
            case TERMINAL_NO_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
            case IMPRESORA_NO_ENCONTRADA:
            case ERROR_OPERACION:
            case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
                lblMsjAlertCustom.setText(datosRegresados.getMsjError());
                break;
            case TERMINAL_INICIAL_ENCONTRADA:
            case TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_SINCRONIZAR:
            case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
                lblMsjAlertCustom.setText(getString(R.string.msjTerminalEncontrada));
                break;
            case IMPRESORA_INICIAL_ENCONTRADA:
            case IMPRESORA_ENCONTRADA:
                lblMsjAlertCustom.setText(getString(R.string.msjImpresoraEncontrada));
                break;
            case PAGO_TARJETA_ERROR:
            case ERROR_TRANSACCION:
                lblMsjAlertCustom.setText(datosRegresados.getMsjError());
                break;
            case DISPOSITIVOS_ENCONTRADOS:
                lblMsjAlertCustom.setText(getString(R.string.msjDispositivosEncontrados));
                break;
            case OPERACION_EXITOSA:
            case NOTA_SURTIDO_GUARDADA:
                lblMsjAlertCustom.setVisibility(View.GONE);
                break;
            case OPERACION_EXITOSA_NOTA_VENTA_GUARDADA:
                lblMsjAlertCustom.setText(datosRegresados.getMsj());
                break;
            case PAGO_TARJETA_EXITOSO:
                lblMsjAlertCustom.setText(datosRegresados.getMsj());
                break;
            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                String msj = getString(R.string.msjCerrarSesion);
                lblMsjAlertCustom.setText(datosRegresados != null && datosRegresados.getError() ? datosRegresados.getMsjError() : msj);
                break;
            case IMPRIMIR_COPIA_VOUCHER:
                lblMsjAlertCustom.setText(getString(R.string.msjImprimirCopiaVoucher));
                break;
            case IMPRIMIR_TICKET:
                lblMsjAlertCustom.setText(getString(R.string.msjImprimirTicket));
                break;
            case LIMPIAR_ARTICULOS:
                lblMsjAlertCustom.setText("\u00bfEsta seguro de vaciar la lista de arculos?");
                break;
        }


        // Accept styles follow the outcome: error style with a retry label for failed terminal or
        // printer checks, success style for good news, warning style for the logout question and a
        // primary Yes for questions.
        switch (tipoModal) {
            case TERMINAL_NO_ENCONTRADA_INICIAL:
            case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_error_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnErrorAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonTerminalNoEncontrada));
                break;
            case TERMINAL_INICIAL:
            case TERMINAL_INICIAL_ENCONTRADA:
            case TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_SINCRONIZAR:
            case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
            case IMPRESORA_INICIAL_ENCONTRADA:
            case IMPRESORA_ENCONTRADA:
            case DISPOSITIVOS_ENCONTRADOS:
            case OPERACION_EXITOSA:
            case OPERACION_EXITOSA_NOTA_VENTA_GUARDADA:
            case NOTA_SURTIDO_GUARDADA:
            case PAGO_TARJETA_EXITOSO:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_success_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnSuccessAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonAceptar));
                break;
            case TERMINAL_NO_SINCRONIZADA:
            case ERROR_OPERACION:
            case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
            case ERROR_TRANSACCION:
            case PAGO_TARJETA_ERROR:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_error_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnErrorAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonAceptar));
                break;
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
            case IMPRESORA_NO_ENCONTRADA:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_error_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnErrorAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonErrorImpresora));
                break;

            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_warning_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnWarningAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonAceptar));
                break;

            case IMPRIMIR_TICKET:
            case IMPRIMIR_COPIA_VOUCHER:
            case LIMPIAR_ARTICULOS:
                btnAceptarPopup.setBackgroundResource(R.drawable.boton_primary_radius);
                btnAceptarPopup.setTextAppearance(SurtirActivity.this, R.style.btnPrimaryAceptarAlert);
                btnAceptarPopup.setText(getString(R.string.msjBotonSi));
                break;
        }

        // Accept starts the follow-up for the type: retrying a printer or pinpad check, asking for
        // the sale key again, continuing the ROMPE_FILAS steps, logging out, printing or emptying
        // the list. Types without a case only close the dialog. For IMPRESORA_INICIAL_ENCONTRADA
        // in ROMPE_FILAS, the pinpad library is started here.
        btnAceptarPopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();

                switch (tipoModal) {
                    case TERMINAL_NO_ENCONTRADA_INICIAL:
                    case IMPRESORA_INICIAL_ENCONTRADA:
                    case IMPRESORA_ENCONTRADA:
                        if (config.getEnumModalidad().equals(EnumModalidad.ROMPE_FILAS) && tipoModal == TipoModal.IMPRESORA_INICIAL_ENCONTRADA) {
                            inicializarLibreriaProsepago();
                        }
                        break;
                    case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                        inicializarLibreriaProsepago();
                        ValidarPCLService validarPCLService = new ValidarPCLService(tipoModal);
                        validarPCLService.execute();
                        break;
                    case IMPRESORA_INICIAL_NO_ENCONTRADA:
                    case IMPRESORA_NO_ENCONTRADA:
                        SurtirActivity.ValidarImpresora validarImpresora = new SurtirActivity.ValidarImpresora(tipoModal);
                        validarImpresora.execute();
                        break;
                    case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
                        showPopupFinalizarAceleradorFilasClaveVenta(datosRegresados);
                        break;
                    case TERMINAL_INICIAL_ENCONTRADA:
                        showPopup(TipoModal.DISPOSITIVOS_ENCONTRADOS, null);
                        break;
                    // Continues the card flow after a successful resync: a fresh sale starts at
                    // PAGOTARJETA, and a pending step is re-run.
                    case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
                        if (etapaProcesoRompeFilas.equals(TipoOperacionRompeFilas.SIN_DEFINIR)) {
                            etapaProcesoRompeFilas = TipoOperacionRompeFilas.PAGOTARJETA;
                        }
                        operacionesRompeFila(etapaProcesoRompeFilas);
                        break;
                    // After an approved charge the sale is saved next, and GuardarVenta then moves
                    // on to GUARDAMOVIMIENTO.
                    case PAGO_TARJETA_EXITOSO:
                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.GUARDAVENTA;
                        operacionesRompeFila(etapaProcesoRompeFilas);
                        break;
                    case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                    case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                        FinalizarActividadAsync finalizarActividad = new FinalizarActividadAsync(TipoModal.SIN_ACCION);
                        finalizarActividad.execute();
                        break;
                    // Yes to a voucher copy prints only the voucher; No, on the cancel button,
                    // then asks about the ticket.
                    case IMPRIMIR_COPIA_VOUCHER:
                        imprimirVoucher = true;
                        imprimirTicket = false;
                        imprimir(tipoModal);
                        break;
                    case IMPRIMIR_TICKET:
                        imprimirVoucher = false;
                        imprimirTicket = true;
                        imprimir(TipoModal.SIN_ACCION);
                        break;
                    // Confirming Limpiar goes through finalizarOperacion with isLimpiar set, so
                    // the list and the payment state are reset without saving or advancing the
                    // folio.
                    case LIMPIAR_ARTICULOS:
                        finalizarOperacion();
                        break;
                }


            }
        });


        // Cancel is hidden for informative and error types. For the rest it is restyled, and the
        // yes/no questions relabel it No.
        switch (tipoModal) {
            case IMPRESORA_INICIAL_NO_ENCONTRADA:
            case IMPRESORA_NO_ENCONTRADA:
            case TERMINAL_NO_ENCONTRADA_INICIAL:
            case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
            case TERMINAL_NO_SINCRONIZADA:
                btnCancelarPopup.setBackground(null);
                btnCancelarPopup.setTextAppearance(SurtirActivity.this, R.style.btnErrorCancelAlert);
                break;

            case ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR:
            case ERROR_OPERACION:
            case PAGO_TARJETA_ERROR:
            case ERROR_TRANSACCION:
            case FORMA_PAGO_TARJETA_SINCRONIZAR:
            case IMPRESORA_INICIAL_ENCONTRADA:
            case OPERACION_EXITOSA_NOTA_VENTA_GUARDADA:
            case NOTA_SURTIDO_GUARDADA:
            case DISPOSITIVOS_ENCONTRADOS:
            case TERMINAL_INICIAL_ENCONTRADA:
            case TERMINAL_SINCRONIZADA:
            case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
            case OPERACION_EXITOSA:
            case PAGO_TARJETA_EXITOSO:
            case IMPRIMIR_TICKET:
                btnCancelarPopup.setVisibility(View.GONE);
                break;
            case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
            case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                btnCancelarPopup.setBackground(null);
                btnCancelarPopup.setTextAppearance(SurtirActivity.this, R.style.btnWarningCancelAlert);
                break;
            case IMPRIMIR_COPIA_VOUCHER:
            case LIMPIAR_ARTICULOS:
                btnCancelarPopup.setBackground(null);
                btnCancelarPopup.setTextAppearance(SurtirActivity.this, R.style.btnPrimaryCancelAlert);
                btnCancelarPopup.setText(getString(R.string.msjBotonNo));
                break;
        }

        // Cancel on a failed first printer or pinpad check asks whether to log out, and cancelling
        // that question goes back to the failed check, so the user must retry or leave. Cancelling
        // a card resync returns to the method choice when both methods exist. Otherwise it drops
        // the payment and re-enables Finalizar.
        btnCancelarPopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                switch (tipoModal) {
                    case IMPRESORA_INICIAL_NO_ENCONTRADA:
                        DatosRegresados datosRegresados1 = new DatosRegresados();
                        datosRegresados1.setError(true);
                        datosRegresados1.setMsjError(getString(R.string.msjCerrarSesion));
                        showPopup(TipoModal.IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION, datosRegresados1);
                        break;
                    case TERMINAL_NO_ENCONTRADA_INICIAL:
                        datosRegresados1 = new DatosRegresados();
                        datosRegresados1.setError(true);
                        datosRegresados1.setMsjError(getString(R.string.msjCerrarSesion));
                        showPopup(TipoModal.TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION, datosRegresados1);
                        break;
                    case IMPRESORA_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                        showPopup(TipoModal.IMPRESORA_INICIAL_NO_ENCONTRADA, datosRegresados);
                        break;
                    case TERMINAL_NO_ENCONTRADA_INICIAL_CERRAR_SESION:
                        showPopup(TipoModal.TERMINAL_NO_ENCONTRADA_INICIAL, datosRegresados);
                        break;
                    case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                    case FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA:
                        if (config.isPagoEfectivo() && config.isPagoTarjeta()) {
                            showPopupFormaPago();
                        } else {
                            etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
                            formaPago = null;
                            btnfinalizar.setEnabled(true);
                        }
                        break;
                    case LIMPIAR_ARTICULOS:
                        isLimpiar = false;
                        break;
                    case IMPRIMIR_COPIA_VOUCHER:
                        showPopup(TipoModal.IMPRIMIR_TICKET, null);
                        break;
                }
            }
        });

        // The transparent window leaves only the layout's own background visible, and
        // setCancelable(false) makes the user pick a button.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setCancelable(false);
        popup.show();
    }

    /**
     * Back does not simply finish the screen. It runs the same caja-closing logout as the menu and
     * returns to LoginActivity only if that succeeds.
     */
    @Override
    public void onBackPressed() {
        FinalizarActividadAsync finalizarActividad = new FinalizarActividadAsync(TipoModal.SIN_ACCION);
        finalizarActividad.execute();
    }


    /**
     * Builds the SURTIDO_PISO sale reference and QR text. The caja is padded to six digits and
     * followed by the time as HHmmssSSS, so caja "12" at 14:05:09.123 gives "000012140509123". The
     * QR string appends the caja, the vendor code and "PS", e.g. "000012140509123,12,7,PS". Both
     * are returned in a map under "stringQR" and "folioVentaReferencia". A non-numeric caja makes
     * Long.valueOf throw, which comes back as an error. The method also sets fechaTicket to the
     * current time.
     */
    public DatosRegresados generarFormatoQrString() {
        DatosRegresados datosRegresados = new DatosRegresados();
        Map<String, String> mapStringQR = new HashMap<>();
        try {
            String cajaFolio = String.format("%06d", Long.valueOf(surtidoPiso.getCaja()));
            fechaTicket = new Date();
            DateFormat horaFormatoFolio = new SimpleDateFormat("HHmmssSSS");
            String horaFolio = horaFormatoFolio.format(fechaTicket);
            String stringQR = cajaFolio + horaFolio + "," + surtidoPiso.getCaja() + "," + us.getCodigo() + ",PS";


            if (stringQR.length() < 20) {
                String totPorEsp = "%-" + (20 - stringQR.length()) + "s";
                stringQR = String.format(totPorEsp, stringQR).replace("\\s", "PS");
            }

            mapStringQR.put("stringQR", stringQR);
            mapStringQR.put("folioVentaReferencia", cajaFolio + horaFolio);
            datosRegresados.setDatosRegresados(mapStringQR);
            datosRegresados.setError(false);

        } catch (Exception e) {
            datosRegresados.setError(true);
            datosRegresados.setMsjError(e.getMessage());
        }

        return datosRegresados;
    }


    /**
     * Closes the current sale, and does nothing when the list is empty. It copies the displayed
     * folio into the row and empties the list and the totals; unless isLimpiar is set, it also
     * stores the surtido and shows the next folio. It then runs the daily reset, reports the
     * battery level with the caja, clears all payment state and restores the Finalizar layout.
     */
    public void finalizarOperacion() {

        if (listaArt.size() > 0) {
            BitmapFactory.decodeResource(getResources(), R.drawable.qrcodigo);
            getOverflowMenu();

            // The folio is parsed back from the label, so "0007" becomes 7. The label must
            // therefore hold the folio set by onResume or by an earlier call.
            surtidoPiso.setFolio(Integer.parseInt(txtfolio.getText().toString()));

            listaArt.clear();
            dataArt.notifyDataSetChanged();

            txtTotalCant = findViewById(R.id.txttotalcant);
            txtTotalPartidad = findViewById(R.id.txtPartidas);
            txtTotalImporte = findViewById(R.id.txtTotal);
            txtTotalPartidad.setText("0");
            txtTotalCant.setText("0.0");
            txtTotalImporte.setText("0.00");

            // isLimpiar is set by the Limpiar menu option, so emptying the list neither stores the
            // surtido nor advances the folio. The flag is cleared below after use.
            if (!isLimpiar) {
                lmanager.SaveSurtido(surtidoPiso);
                txtfolio.setText(String.format("%04d", lmanager.getFolio()));
            }

            txtHora.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
            Reinicio.Reiniciar(lmanager, getSurtidoData());
            Reinicio.getBatteryPercentage(getApplicationContext(), surtidoPiso.getCaja(), service);


            // Payment state cleared here: the transaction, QR text, method, reference folio,
            // attempt count and ROMPE_FILAS step, so the next sale starts from SIN_DEFINIR.
            transResultImpr = null;
            stringQR = "";
            transResultImpr = null;
            formaPago = null;
            folioVentaReferencia = "";
            intentosPagoTarjeta = 0;
            etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
            btnfinalizar.setText(getString(R.string.btnFinalizar));
            folioVentaCompletada = "";

            habilitarFinalizar();
            // Only SURTIDO_PISO confirms the saved note here, and not after Limpiar, which saved
            // none. The other modalities show their own result popups.
            switch (config.getEnumModalidad()) {
                case SURTIDO_PISO:
                    if (!isLimpiar) showPopup(TipoModal.NOTA_SURTIDO_GUARDADA, null);
                    break;
            }
            isLimpiar = false;

        }
    }

    /**
     * Swaps Finalizar for the print button, labelled reprint voucher when imprimirVoucher is set
     * and reprint ticket otherwise.
     */
    public void habilitarReimprimirTicket() {
        btnfinalizar.setVisibility(View.GONE);
        btnImprimir.setVisibility(View.VISIBLE);
        if (imprimirVoucher) {
            btnImprimir.setText(getString(R.string.msjBotonReimprimirVoucher));
        } else {
            btnImprimir.setText(getString(R.string.msjBotonReimprimirTicket));
        }
    }


    /**
     * Returns the bottom bar to its starting layout: Finalizar shown, the print and save-movement
     * buttons hidden, and in ROMPE_FILAS the resync button shown only when card payment is
     * enabled.
     */
    public void habilitarFinalizar() {
        if (config.getEnumModalidad().equals(EnumModalidad.ROMPE_FILAS)) {
            if (config.isPagoTarjeta()) {
                btnSincronizarTerminal.setVisibility(View.VISIBLE);
            } else {
                btnSincronizarTerminal.setVisibility(View.GONE);
            }
        }
        btnfinalizar.setVisibility(View.VISIBLE);
        btnImprimir.setVisibility(View.GONE);
        btnGuardaMovimientoVenta.setVisibility(View.GONE);
    }

    /**
     * Starts the Imprimir print task with the sale data. SURTIDO_PISO and ACELERADOR_FILAS pass
     * the QR string, ask for the ticket only and pass no transaction, method or amounts.
     * ROMPE_FILAS passes the card transaction, the ticket and voucher flags, the method, the
     * change and the cash paid, and no QR. Any other modality prints nothing.
     */
    public void imprimir(TipoModal tipoModal) {

        switch (config.getEnumModalidad()) {
            case SURTIDO_PISO:
            case ACELERADOR_FILAS:
                Imprimir imprimir = new Imprimir(getApplicationContext(), SurtirActivity.this, folioVentaCompletada, fechaTicket, listaArt, config, config.getEnumModalidad(), null, stringQR, true, false, tipoModal, null, 0.00, 0.00, surtidoPiso, us);
                imprimir.execute();
                break;
            case ROMPE_FILAS:
                imprimir = new Imprimir(getApplicationContext(), SurtirActivity.this, folioVentaCompletada, fechaTicket, listaArt, config, config.getEnumModalidad(), transResultImpr, null, imprimirTicket, imprimirVoucher, tipoModal, formaPago, cambio, pago, surtidoPiso, us);
                imprimir.execute();
                break;
        }

    }

    /**
     * Ends the operation with finalizarOperacion whatever the modality.
     */
    public void ImprimirTicketCorreo(List<String> ticket, String datosQR) {

        if (config.getEnumModalidad() == EnumModalidad.ROMPE_FILAS) {
            finalizarOperacion();
        }
        else {
            finalizarOperacion();
        }

    }


    /**
     * Asks for the ACELERADOR_FILAS sale key. Accept sends the trimmed key to GenerarClaveVenta.
     * Cancel re-enables Finalizar, which the flow disabled at its start. The dialog cannot be
     * dismissed outside its buttons.
     */
    public void showPopupFinalizarAceleradorFilasClaveVenta(DatosRegresados datosRegresados) {
        popupFinalizarAceleradorFilasClaveVenta = new Dialog(this);
        popupFinalizarAceleradorFilasClaveVenta.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupFinalizarAceleradorFilasClaveVenta.setContentView(R.layout.modal_finalizar_venta_acelerador_filas_clave_venta);
        final EditText editTextClaveVenta = popupFinalizarAceleradorFilasClaveVenta.findViewById(R.id.edClaveVenta);
        btnAceptarPopupFinalizarVentaAceleradorFilasClaveVenta = popupFinalizarAceleradorFilasClaveVenta.findViewById(R.id.btnAceptarPopup);
        btnCancelarPopupFinalizarVentaAceleradorFilasClaveVenta = popupFinalizarAceleradorFilasClaveVenta.findViewById(R.id.btnCancelarPopup);

        btnAceptarPopupFinalizarVentaAceleradorFilasClaveVenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFinalizarAceleradorFilasClaveVenta.dismiss();
                GenerarClaveVenta generarClaveVenta = new GenerarClaveVenta(editTextClaveVenta.getText().toString().trim());
                generarClaveVenta.execute();
            }
        });



        btnCancelarPopupFinalizarVentaAceleradorFilasClaveVenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFinalizarAceleradorFilasClaveVenta.dismiss();
                btnfinalizar.setEnabled(true);
            }
        });

        popupFinalizarAceleradorFilasClaveVenta.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupFinalizarAceleradorFilasClaveVenta.setCancelable(false);
        popupFinalizarAceleradorFilasClaveVenta.show();
    }


    /**
     * Lets the user pick cash or card. Accept stays disabled until onRadioButtonFormaPagoClicked
     * records a choice in formaPago. Cash then opens the amount popup, and card starts the pinpad
     * library and checks the terminal. Cancel resets the method and the step and re-enables
     * Finalizar.
     */
    public void showPopupFormaPago() {
        popupFormaPago = new Dialog(this);
        popupFormaPago.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupFormaPago.setContentView(R.layout.modal_forma_pago);
        btnAceptarFormaPago = popupFormaPago.findViewById(R.id.btnAceptarPopup);
        Button btnCancelar = popupFormaPago.findViewById(R.id.btnCancelarPopup);
        btnAceptarFormaPago.setEnabled(false);
        btnAceptarFormaPago.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFormaPago.dismiss();
                switch (formaPago) {
                    case PAGO_EN_EFECTIVO:
                        showPopupFormaPagoEfectivo();
                        break;

                    case PAGO_CON_TARJETA:
                        inicializarLibreriaProsepago();
                        ValidarPCLService validarPCLService = new ValidarPCLService(TipoModal.FORMA_PAGO_TARJETA_SINCRONIZAR);
                        validarPCLService.execute();
                        break;
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFormaPago.dismiss();
                formaPago = null;
                etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
                btnfinalizar.setEnabled(true);
            }
        });

        popupFormaPago.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupFormaPago.setCancelable(false);
        popupFormaPago.show();
    }


    /**
     * Takes the cash amount. The total is read from the label, and an empty entry counts as 0.
     * When the cash covers the total, the change is stored and GuardarVenta saves the sale: a
     * total of "$85.50" with 100 entered gives 14.5 change. A short amount only shows a toast and
     * keeps the popup open.
     */
    public void showPopupFormaPagoEfectivo() {
        popupFormaPago = new Dialog(this);
        popupFormaPago.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupFormaPago.setContentView(R.layout.modal_forma_pago_efectivo);
        btnAceptarFormaPago = popupFormaPago.findViewById(R.id.btnAceptarPopup);
        Button btnCancelar = popupFormaPago.findViewById(R.id.btnCancelarPopup);
        final EditText edEfectivo = popupFormaPago.findViewById(R.id.edEfectivo);


        btnAceptarFormaPago.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                String total = txtTotalImporte.getText().toString().replace("$", "").replace(",", "");
                double importe = Double.valueOf(total);
                pago = Double.valueOf(edEfectivo.getText().toString().equals("") ? "0" : edEfectivo.getText().toString());
                if (importe <= pago) {
                    popupFormaPago.dismiss();
                    cambio = pago - importe;
                    GuardarVenta guardarVenta = new GuardarVenta();
                    guardarVenta.execute();
                } else {
                    Toast.makeText(SurtirActivity.this, getString(R.string.msjEfectivoInsuficiente), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel clears the method and, when card is also allowed, reopens the method choice.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFormaPago.dismiss();
                formaPago = null;
                btnfinalizar.setEnabled(true);
                if (config.isPagoEfectivo() && config.isPagoTarjeta()) {
                    showPopupFormaPago();
                }

            }
        });

        popupFormaPago.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupFormaPago.setCancelable(false);
        popupFormaPago.show();
    }


    /**
     * Shows the change as es-MX currency, so 14.5 shows as "$14.50"; accept only closes the
     * dialog.
     */
    public void showPopupCambioEfectivo() {
        popupFormaPago = new Dialog(this);
        popupFormaPago.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupFormaPago.setContentView(R.layout.modal_cambio);
        btnAceptarFormaPago = popupFormaPago.findViewById(R.id.btnAceptarPopup);
        TextView lblCambio = popupFormaPago.findViewById(R.id.lblCambio);
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        lblCambio.setText(nf.format(cambio));

        btnAceptarFormaPago.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupFormaPago.dismiss();
            }
        });
        popupFormaPago.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupFormaPago.setCancelable(false);
        popupFormaPago.show();
    }




    /**
     * Checks the pinpad service and terminal in the background and routes the result by the
     * TipoModal it was started with. The library instance must already exist, so every launch in
     * this class comes right after inicializarLibreriaProsepago.
     */
    public class ValidarPCLService extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;
        TipoModal tipoModal;

        public ValidarPCLService(TipoModal tipoModal) {
            super();
            this.tipoModal = tipoModal;
        }

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjValidandoConexionPinpad));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();

            // Waits for the library's service with up to five rechecks one second apart; one final
            // check then decides whether the terminal is tested.
            int count = 0;
            while (!oProsepago.validarPclService() && count < 5) {
                try {
                    Thread.sleep(1000);
                    count++;

                } catch (InterruptedException ie) {

                }
            }

            if (oProsepago.validarPclService()) {

                datosRegresados = validarConexionesPinpad();

            } else {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(getString(R.string.msjErrorIniciarServiciosPcl));
            }
            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            // On success a manual resync reports the terminal as synced, and a card payment moves
            // to PAGOTARJETA or re-runs a pending step. The first check reports the terminal as
            // found. After a retried card resync, the library is started again before the synced
            // popup.
            if (!datosRegresados.getError()) {
                switch (tipoModal) {
                    case SINCRONIZAR:
                    case TERMINAL_NO_SINCRONIZADA:
                        showPopup(TipoModal.TERMINAL_SINCRONIZADA, datosRegresados);
                        break;
                    case FORMA_PAGO_TARJETA_SINCRONIZAR:
                        if (etapaProcesoRompeFilas.equals(TipoOperacionRompeFilas.SIN_DEFINIR)) {
                            etapaProcesoRompeFilas = TipoOperacionRompeFilas.PAGOTARJETA;
                        }
                        operacionesRompeFila(etapaProcesoRompeFilas);
                        break;
                    case TERMINAL_NO_ENCONTRADA_INICIAL:
                        showPopup(TipoModal.TERMINAL_INICIAL_ENCONTRADA, datosRegresados);
                        break;
                    case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                        inicializarLibreriaProsepago();
                        showPopup(TipoModal.FORMA_PAGO_TARJETA_TERMINAL_SINCRONIZADA, datosRegresados);
                        break;
                }
            } else {
                switch (tipoModal) {
                    case SINCRONIZAR:
                    case TERMINAL_NO_SINCRONIZADA:
                        tipoModal = TipoModal.TERMINAL_NO_SINCRONIZADA;
                        showPopup(tipoModal, datosRegresados);
                        break;
                    case FORMA_PAGO_TARJETA_SINCRONIZAR:
                    case FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA:
                        folioVentaReferencia = "";
                        showPopup(TipoModal.FORMA_PAGO_TARJETA_TERMINAL_NO_SINCRONIZADA, datosRegresados);
                        break;
                    case TERMINAL_NO_ENCONTRADA_INICIAL:
                    case IMPRESORA_INICIAL_ENCONTRADA:
                        showPopup(TipoModal.TERMINAL_NO_ENCONTRADA_INICIAL, datosRegresados);
                        break;
                }

            }

        }
    }

    /**
     * Checks the configured printer in the background. With no printer brand, or with
     * SIN_IMPRESORA, the check succeeds at once. On success the retry types show a popup and
     * VALIDAR_IMPRESORA_IMPRIMIR prints, while the first check, IMPRESORA_INICIAL, shows nothing.
     * On failure IMPRESORA_INICIAL and IMPRESORA are turned into their not-found types before the
     * popup, whose accept retries the check.
     */
    public class ValidarImpresora extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;
        TipoModal tipoModal;

        public ValidarImpresora(TipoModal tipoModal) {
            super();
            this.tipoModal = tipoModal;
        }

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjValidandoConexionImpresora));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();
            datosRegresados.setError(false);
            if (config.getEnumMarcaImpresora() != null && config.getEnumMarcaImpresora() != EnumMarcaImpresora.SIN_IMPRESORA) {

                Impresora impresora = new Impresora(SurtirActivity.this);
                Boolean impreso = impresora.impresoraDetectada(config.getImpresora());

                if (!impreso) {
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(getString(R.string.msjErrorBuscarImpresora));
                }
            }
            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            if (!datosRegresados.getError()) {
                switch (tipoModal) {
                    case IMPRESORA_INICIAL_NO_ENCONTRADA:
                        showPopup(TipoModal.IMPRESORA_INICIAL_ENCONTRADA, datosRegresados);
                        break;
                    case IMPRESORA_NO_ENCONTRADA:
                        showPopup(TipoModal.IMPRESORA_NO_ENCONTRADA, datosRegresados);
                        break;
                    case VALIDAR_IMPRESORA_IMPRIMIR:
                        imprimir(TipoModal.SIN_ACCION);
                        break;
                }
            } else {
                if (tipoModal == TipoModal.IMPRESORA_INICIAL) {
                    tipoModal = TipoModal.IMPRESORA_INICIAL_NO_ENCONTRADA;
                }
                if (tipoModal == TipoModal.IMPRESORA) {
                    tipoModal = TipoModal.IMPRESORA_NO_ENCONTRADA;
                }
                showPopup(tipoModal, datosRegresados);
            }
        }
    }

    /**
     * Records in tipoAceleradorFilas which ACELERADOR_FILAS finish option the radio buttons chose.
     */
    public void onRadioButtonAceleradorFilasClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();


        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_clave_venta:
                if (checked) {
                    tipoAceleradorFilas = TipoAceleradorFilas.CLAVE_VENTA;
                }
                break;

            case R.id.radio_ticket:
                if (checked) {
                    tipoAceleradorFilas = TipoAceleradorFilas.TICKET;
                }
                break;

        }


        if (checked) {
            btnAceptarPopupFinalizarVentaAceleradorFilas.setEnabled(true);
        } else {
            btnAceptarPopupFinalizarVentaAceleradorFilas.setEnabled(false);
        }
    }


    /**
     * Records the method chosen in the method popup and enables its accept button while a radio
     * button is checked.
     */
    public void onRadioButtonFormaPagoClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();


        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_pago_efectivo:
                if (checked) {
                    formaPago = EnumFormaPago.PAGO_EN_EFECTIVO;
                }
                break;

            case R.id.radio_pago_tarjeta:
                if (checked) {
                    formaPago = EnumFormaPago.PAGO_CON_TARJETA;
                }
                break;

        }


        if (checked) {
            btnAceptarFormaPago.setEnabled(true);
        } else {
            btnAceptarFormaPago.setEnabled(false);
        }
    }


    /**
     * Stores the step and launches its task: PAGOTARJETA charges the card, GUARDAVENTA saves the
     * sale and GUARDAMOVIMIENTO saves the card movement. Any other step is only stored. In the
     * card flow these tasks follow one another in that order, through the popups and their
     * onPostExecute methods.
     */
    public void operacionesRompeFila(TipoOperacionRompeFilas tipoOperacionRompeFilas) {

        this.etapaProcesoRompeFilas = tipoOperacionRompeFilas;
        switch (tipoOperacionRompeFilas) {
            case PAGOTARJETA:
                PagoTarjetaRompeFilas pagoTarjetaRompeFilas = new PagoTarjetaRompeFilas();
                pagoTarjetaRompeFilas.execute();
                break;

            case GUARDAVENTA:
                GuardarVenta guardarVenta = new GuardarVenta();
                guardarVenta.execute();
                break;

            case GUARDAMOVIMIENTO:
                GuardarMovimiento guardarMovimiento = new GuardarMovimiento();
                guardarMovimiento.execute();
                break;
        }
    }


    /**
     * Saves the ROMPE_FILAS sale with GuardaNotaDeVenta, sending XMLArticulos with an empty key. A
     * Codigo of 0 succeeds and returns the folio to print; any other code throws with the server's
     * message.
     */
    class GuardarVenta extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjGuardandoVenta));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();
            DocumentBuilderFactory factory;
            DocumentBuilder builderDoc;
            Document document;
            Element respuestaXML;

            factory = DocumentBuilderFactory.newInstance();
            try {

                factory = DocumentBuilderFactory.newInstance();
                String XMLArticulos = XMLArticulos("");
                String xmlRespuestaGuardarVenta = service.GuardaNotaDeVenta(XMLArticulos);
                factory = DocumentBuilderFactory.newInstance();
                builderDoc = factory.newDocumentBuilder();
                document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaGuardarVenta)));
                respuestaXML = (Element) document.getElementsByTagName("DATOS").item(0);
                respuestaXML = (Element) respuestaXML.getElementsByTagName("Respuesta").item(0);
                // The answer holds a DATOS element with a Respuesta child carrying Codigo, Mensaje
                // and Folio. A missing element or a non-numeric code throws and becomes the error.
                Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                String respuesta = respuestaXML.getAttribute("Mensaje");
                String folio = respuestaXML.getAttribute("Folio");
                if (codigo.equals(0)) {
                    folioVentaCompletada = folio;
                    fechaTicket = new Date();
                    datosRegresados.setError(false);
                    datosRegresados.setMsj(respuesta);
                } else {
                    throw new Exception(respuesta);
                }

            } catch (Exception ex) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
            }


            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            // A cash sale prints at once and shows the change; a card sale goes on to save the
            // movement.
            if (!datosRegresados.getError()) {
                switch (formaPago) {
                    case PAGO_EN_EFECTIVO:
                        imprimir(TipoModal.SIN_ACCION);
                        showPopupCambioEfectivo();
                        break;
                    case PAGO_CON_TARJETA:
                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.GUARDAMOVIMIENTO;
                        operacionesRompeFila(etapaProcesoRompeFilas);
                        break;
                }

            } else {
                // A failed card sale keeps GUARDAVENTA and relabels Finalizar, so the next tap
                // saves the sale again without charging the card again. A failed cash sale starts
                // over from SIN_DEFINIR.
                btnfinalizar.setEnabled(true);
                switch (formaPago) {
                    case PAGO_EN_EFECTIVO:
                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
                        btnfinalizar.setText(getString(R.string.btnFinalizar));
                        showPopup(TipoModal.ERROR_OPERACION, datosRegresados);


                        break;
                    case PAGO_CON_TARJETA:
                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.GUARDAVENTA;
                        btnfinalizar.setText(getString(R.string.btnGuardarVenta));
                        showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
                        break;
                }
            }
        }
    }


    /**
     * Posts the sale as paid with PagoNotaDeVenta, passing folioVentaReferencia as the key. Codigo
     * 0 succeeds and, for card payments, moves on to save the movement; errors show an error
     * popup.
     */
    class PagoNotaDeVenta extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjGuardandoVenta));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();
            DocumentBuilderFactory factory;
            DocumentBuilder builderDoc;
            Document document;
            Element respuestaXML;

            factory = DocumentBuilderFactory.newInstance();
            try {

                factory = DocumentBuilderFactory.newInstance();
                String XMLArticulos = XMLArticulos(folioVentaReferencia);
                String xmlRespuestaGuardarVenta = service.PagoNotaDeVenta(XMLArticulos);
                factory = DocumentBuilderFactory.newInstance();
                builderDoc = factory.newDocumentBuilder();
                document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaGuardarVenta)));
                respuestaXML = (Element) document.getElementsByTagName("DATOS").item(0);
                respuestaXML = (Element) respuestaXML.getElementsByTagName("Respuesta").item(0);
                Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                String respuesta = respuestaXML.getAttribute("Mensaje");
                if (codigo.equals(0)) {
                    datosRegresados.setError(false);
                    datosRegresados.setMsj(respuesta);
                } else {
                    throw new Exception(respuesta);
                }

            } catch (Exception ex) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
            }


            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            if (!datosRegresados.getError()) {
                switch (formaPago) {
                    case PAGO_CON_TARJETA:
                        etapaProcesoRompeFilas = TipoOperacionRompeFilas.GUARDAMOVIMIENTO;
                        operacionesRompeFila(etapaProcesoRompeFilas);
                        break;
                }

            } else {
                showPopup(TipoModal.ERROR_OPERACION, datosRegresados);

            }
        }
    }


    /**
     * Charges the sale total on the pinpad. It first asks the server for a reference folio, then
     * requests the sale from the library with that folio and the attempt count. The outcome picks
     * the popup, and the retry state is written to SharedPreferences.
     */
    public class PagoTarjetaRompeFilas extends AsyncTask<Void, Void, TransResult> {
        AlertDialog oPd;
        /**
         * Carries the folio request's outcome from doInBackground to onPostExecute, because the
         * task's result type is the transaction.
         */
        DatosRegresados datosRegresados = new DatosRegresados();
        String total = "";
        String referencia = "";

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjProcesandoPagoTarjeta));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            oPd = builder.create();
            oPd.show();
            // The total is read from the label on the UI thread, before the background work
            // starts.
            total = txtTotalImporte.getText().toString().replace("$", "").replace(",", "");
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected TransResult doInBackground(Void... strings) {
            TransResult oTr = null;
            try {

                DocumentBuilderFactory factory;
                DocumentBuilder builderDoc;
                Document document;
                Element respuestaXML;

                factory = DocumentBuilderFactory.newInstance();

                // Counts this attempt first, and the count restarts at 1 below if the server hands
                // out a new folio. With folio 1500 saved after two attempts, the same folio gives
                // reference "1500-3", while a new folio 1501 gives "1501-1".
                intentosPagoTarjeta = intentosPagoTarjeta + 1;

                factory = DocumentBuilderFactory.newInstance();
                String xmlRespuestaGeneraFolioReferencia = service.GeneraFolioReferencia();
                factory = DocumentBuilderFactory.newInstance();
                builderDoc = factory.newDocumentBuilder();
                document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaGeneraFolioReferencia)));
                respuestaXML = (Element) document.getElementsByTagName("DATOS").item(0);
                respuestaXML = (Element) respuestaXML.getElementsByTagName("Respuesta").item(0);
                Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                String respuesta = respuestaXML.getAttribute("Mensaje");
                String folio = respuestaXML.getAttribute("Folio");
                if (codigo.equals(0)) {
                    if (!folio.equals(folioVentaReferencia)) {
                        folioVentaReferencia = folio;
                        intentosPagoTarjeta = 1;
                    }
                    datosRegresados.setError(false);
                    datosRegresados.setMsj(respuesta);
                    // The reference sent to the terminal is the folio, a dash and the attempt
                    // number. It is also written back into the transaction in onPostExecute.
                    referencia = folioVentaReferencia + "-" + intentosPagoTarjeta;

                    Double importe = Double.valueOf(total);

                    // Solicitar_Venta blocks until the terminal answers, and its result goes to
                    // onPostExecute.
                    oTr = oProsepago.Solicitar_Venta(importe, referencia, config.getCorreoElectronicoPagoTarjeta());
                    datosRegresados.setError(false);
                } else {
                    throw new Exception(respuesta);
                }




            } catch (Exception ex) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
            }
            return oTr;
        }

        @Override
        protected void onPostExecute(TransResult transResult) {
            boolean error = false;
            try {
                oPd.dismiss();
                transResultImpr = transResult;
                if (!datosRegresados.getError() && transResult != null) {

                    if (transResult.getResult()) {


                        // Approval needs the result flag and an ISO response with status 2. The
                        // reference that was sent is written into the transaction, so the later
                        // XML and the movement record both use it.
                        if (transResult.getResult() && transResult.getoRespuesta_iso() != null && transResult.getoRespuesta_iso().getStatus().equals(2)) {
                            transResultImpr.getoRespuesta_iso().setReferencia(referencia);
                            datosRegresados.setError(false);
                            datosRegresados.setMsj(transResultImpr.getMsjResult());
                            showPopup(TipoModal.PAGO_TARJETA_EXITOSO, datosRegresados);
                        } else {
                            datosRegresados.setError(true);
                            error = true;
                            datosRegresados.setMsjError(transResultImpr.getMsjError());
                            showPopup(TipoModal.PAGO_TARJETA_ERROR, datosRegresados);
                        }

                    } else {
                        // When the library reports no result, the transaction data is looked up
                        // again by its reference. Either way the charge failed; when the lookup
                        // finds nothing the popup says so.
                        respuesta_datos resp_datos = oProsepago.Recuperar_Datos(transResultImpr.getoRespuesta_iso().getReferencia());
                        if (resp_datos != null) {
                            error = true;
                            datosRegresados.setMsjError(transResult.getMsjError());
                            showPopup(TipoModal.ERROR_TRANSACCION, datosRegresados);
                        } else {
                            error = true;
                            datosRegresados.setMsjError(getString(R.string.msjErrorNoHayResultado));
                            showPopup(TipoModal.ERROR_TRANSACCION, datosRegresados);
                        }
                    }

                } else {
                    // Reached when the folio request failed or no transaction came back: the popup
                    // reports that the reference was not generated.
                    error = true;
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(getString(R.string.msjErrorReferencianoGenerada));
                    showPopup(TipoModal.ERROR_OPERACION, datosRegresados);

                }


            } catch (Exception ex) {
                error = true;
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
                showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
            }

            SharedPreferences.Editor editor = getSharedPreferences("PS_Piso_Surtir_PSH", Context.MODE_PRIVATE).edit();

            // After any failure the sale returns to SIN_DEFINIR, and the folio and attempt count
            // are persisted so that the next charge reuses the folio. After approval both are
            // cleared in memory and in storage.
            if (error) {
                btnfinalizar.setText(getString(R.string.btnFinalizar));
                etapaProcesoRompeFilas = TipoOperacionRompeFilas.SIN_DEFINIR;
                btnfinalizar.setEnabled(true);
                editor.putInt("intentosPagoTarjeta", intentosPagoTarjeta);
                editor.putString("folioVentaReferencia", folioVentaReferencia);
                editor.commit();
            } else {
                intentosPagoTarjeta = 0;
                folioVentaReferencia = "";
                editor.putInt("intentosPagoTarjeta", intentosPagoTarjeta);
                editor.putString("folioVentaReferencia", folioVentaReferencia);
                editor.commit();
            }
        }

    }


    /**
     * Records the approved card payment as a Movimiento on the second endpoint. Its fields come
     * from the transaction's ISO response (issuer, card, id, approval, reference), the caja, the
     * user, the terminal, the provider and the time of the save. The service answers a boolean
     * string: empty means no result, and anything other than "true", in any letter case, means not
     * saved.
     */
    public class GuardarMovimiento extends AsyncTask<Void, Void, DatosRegresados> {
        AlertDialog oPd;

        String total = "";

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjGuardandoMovimiento));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            oPd = builder.create();
            oPd.show();
            total = txtTotalImporte.getText().toString().replace("$", "").replace(",", "");
        }

        @Override
        protected DatosRegresados doInBackground(Void... strings) {
            DatosRegresados datosRegresados = new DatosRegresados();
            try {


                datosRegresados.setError(false);
                int status = 1;
                int tipoLectura = 3;
                Date fechaMovimiento = new Date();
                Double importe = Double.valueOf(total);
                // Any exception while the movement is built, such as a missing transaction, is
                // reported with one generic message rather than its own.
                try {
                    String emisor = transResultImpr.getoRespuesta_iso().getEmisor();
                    String propina = "0";
                    int aplicaPropina = 0;
                    int puntoVenta = Integer.valueOf(surtidoPiso.getCaja());
                    String tarjeta = transResultImpr.getoRespuesta_iso().getTarjeta();
                    String id_transaccion = transResultImpr.getoRespuesta_iso().getId_transaccion().toString();
                    String fechaHora = formatoFechaHora_TC.format(fechaMovimiento);
                    String fechaOperacion = formatoFecha_TC.format(fechaMovimiento);
                    String horaOperacion = formatoHora_TC.format(fechaMovimiento);
                    String montoTotal = importe.toString();
                    String claveUsuario = usuario.getCodigo();
                    String autorizacion = transResultImpr.getoRespuesta_iso().getAprobacion();
                    String oficinaPago = "";
                    BigDecimal latitud = new BigDecimal(0);
                    String numeroTerminal = config.getTerminal();
                    String proveedor = config.getProveedor();
                    String mps_tc = transResultImpr.getoRespuesta_iso().getReferencia();


                    Movimiento model = new Movimiento(status,
                            emisor,
                            tipoLectura,
                            puntoVenta,
                            tarjeta,
                            id_transaccion,
                            fechaHora,
                            fechaOperacion,
                            horaOperacion,
                            oficinaPago,
                            "",
                            montoTotal,
                            propina,
                            aplicaPropina,
                            claveUsuario,
                            aplicaPropina,
                            autorizacion,
                            latitud,
                            numeroTerminal,
                            proveedor,
                            mps_tc);


                    String xmlRespuestaGuardaMovimiento = service2.GuardaMovimiento(model);
                    try {
                        if (xmlRespuestaGuardaMovimiento.equals("")) {
                            String msj = getString(R.string.msjErrorNoHayResultado);
                            throw new Exception(msj);
                        } else {
                            Boolean result = Boolean.valueOf(xmlRespuestaGuardaMovimiento);
                            if (!result) {
                                String msj = getString(R.string.msjErrorNoseGuardoMovimiento);
                                throw new Exception(msj);
                            }
                        }
                    } catch (Exception e) {
                        datosRegresados.setError(true);
                        datosRegresados.setMsjError(e.getMessage());
                    }
                } catch (Exception e) {
                    datosRegresados.setError(true);
                    datosRegresados.setMsjError(getString(R.string.msjErrorAlGuardarMovimiento));
                }
            } catch (Exception e) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(e.getMessage());
                btnfinalizar.setEnabled(true);
            }
            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            oPd.dismiss();

            // A saved movement prints the ticket when the transaction was approved with status 2.
            // On failure the step stays GUARDAMOVIMIENTO and Finalizar is relabelled, so the next
            // tap saves only the movement again.
            if (!datosRegresados.getError()) {
                if (transResultImpr.getoRespuesta_iso().getStatus().equals(2)) {
                    imprimirVoucher = false;
                    imprimirTicket = true;
                    imprimir(TipoModal.SIN_ACCION);
                }
            } else {
                btnfinalizar.setEnabled(true);
                btnfinalizar.setText(getString(R.string.msjBotonGuardaMovimiento));
                showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
            }
        }
    }


    /**
     * Stores the ACELERADOR_FILAS sale under the key the user typed. ValidaFolioEnEspera must
     * accept the key with Codigo 0. GuardaNotaVentaEnEspera then sends the XML, with the key in
     * CAJA_FOLIO, and must also answer 0. On success finalizarOperacion is posted to the UI thread
     * from the background.
     */
    class GenerarClaveVenta extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;
        String claveVenta;

        public GenerarClaveVenta(String claveVenta) {
            this.claveVenta = claveVenta;
        }

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjGuardandoNotaventa));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();
            DocumentBuilderFactory factory;
            DocumentBuilder builderDoc;
            Document document;
            Element ValidaFolioEnEsperaResult;
            Element respuestaXML;


            factory = DocumentBuilderFactory.newInstance();
            try {
                String xmlRespuestaValidaFolioEnEspera = service.ValidaFolioEnEspera(claveVenta);
                factory = DocumentBuilderFactory.newInstance();
                builderDoc = factory.newDocumentBuilder();
                document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaValidaFolioEnEspera)));

                ValidaFolioEnEsperaResult = (Element) document.getElementsByTagName("DATOS").item(0);
                respuestaXML = (Element) ValidaFolioEnEsperaResult.getElementsByTagName("Respuesta").item(0);
                Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                String respuesta = respuestaXML.getAttribute("Mensaje");

                if (codigo.equals(0)) {

                    String XMLArticulos = XMLArticulos(claveVenta);
                    String xmlRespuestaVentaEnEspera = service.GuardaNotaVentaEnEspera(XMLArticulos);
                    factory = DocumentBuilderFactory.newInstance();
                    builderDoc = factory.newDocumentBuilder();
                    document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaVentaEnEspera)));
                    Element guardaEnEsperaresult = (Element) document.getElementsByTagName("DATOS").item(0);
                    respuestaXML = (Element) guardaEnEsperaresult.getElementsByTagName("Respuesta").item(0);
                    codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                    respuesta = respuestaXML.getAttribute("Mensaje");

                    if (codigo.equals(0)) {


                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finalizarOperacion();
                                }
                            });
                        } catch (Exception ex) {
                        }

                        datosRegresados.setError(false);
                        datosRegresados.setMsj(respuesta);

                    } else {
                        throw new Exception(respuesta);
                    }
                } else {
                    throw new Exception(respuesta);
                }

            } catch (Exception ex) {
                datosRegresados.setError(true);
                datosRegresados.setMsjError(ex.getMessage());
            }


            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            // A failure re-enables Finalizar, and its popup's accept reopens the key prompt.
            if (!datosRegresados.getError()) {
                showPopup(TipoModal.OPERACION_EXITOSA_NOTA_VENTA_GUARDADA, datosRegresados);
            } else {
                btnfinalizar.setEnabled(true);
                showPopup(TipoModal.ERROR_OPERACION_ACELERADOR_FILAS_NOTA_VENTA_GUARDAR, datosRegresados);
            }
        }

    }


    /**
     * Finishes a SURTIDO_PISO sale. It builds the QR reference, uses that reference as the key for
     * ValidaFolioEnEspera and GuardaNotaVentaEnEspera, and prints when both answer Codigo 0. Every
     * failure (no articles, no QR, a rejected key, a parse or network error) returns an error
     * result with its message, which re-enables Finalizar and shows an error popup.
     */
    class FinalizarSurtidoPiso extends AsyncTask<Void, Void, DatosRegresados> {

        AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            LayoutInflater inflater = (LayoutInflater) SurtirActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom));
            TextView text = layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(getString(R.string.msjGuardandoNotaventa));
            AlertDialog.Builder builder = new AlertDialog.Builder(SurtirActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

        @Override
        protected DatosRegresados doInBackground(Void... voids) {

            DatosRegresados datosRegresados = new DatosRegresados();
            // Stays true throughout and is the value stored on every failure path.
            Boolean error = true;
            DocumentBuilderFactory factory;
            DocumentBuilder builderDoc;
            Document document;
            Element ValidaFolioEnEsperaResult;
            Element respuestaXML;
            if (listaArt != null && listaArt.size() > 0) {
                datosRegresados = generarFormatoQrString();

                if (!datosRegresados.getError()) {

                    Map<String, String> mapStringQR = (Map<String, String>) datosRegresados.getDatosRegresados();

                    stringQR = mapStringQR.get("stringQR");
                    folioVentaReferencia = mapStringQR.get("folioVentaReferencia");
                    // The QR reference also becomes the folio printed on the ticket.
                    folioVentaCompletada = folioVentaReferencia;

                    factory = DocumentBuilderFactory.newInstance();
                    try {
                        String claveVenta = folioVentaReferencia;
                        String xmlRespuestaValidaFolioEnEspera = service.ValidaFolioEnEspera(claveVenta);
                        factory = DocumentBuilderFactory.newInstance();
                        builderDoc = factory.newDocumentBuilder();
                        document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaValidaFolioEnEspera)));

                        ValidaFolioEnEsperaResult = (Element) document.getElementsByTagName("DATOS").item(0);
                        respuestaXML = (Element) ValidaFolioEnEsperaResult.getElementsByTagName("Respuesta").item(0);
                        Integer codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                        String respuesta = respuestaXML.getAttribute("Mensaje");
                        if (codigo.equals(0)) {

                            String XMLArticulos = XMLArticulos(claveVenta);
                            String xmlRespuestaVentaEnEspera = service.GuardaNotaVentaEnEspera(XMLArticulos);
                            factory = DocumentBuilderFactory.newInstance();
                            builderDoc = factory.newDocumentBuilder();
                            document = builderDoc.parse(new InputSource(new StringReader(xmlRespuestaVentaEnEspera)));
                            Element guardaEnEsperaresult = (Element) document.getElementsByTagName("DATOS").item(0);
                            respuestaXML = (Element) guardaEnEsperaresult.getElementsByTagName("Respuesta").item(0);
                            codigo = Integer.valueOf(respuestaXML.getAttribute("Codigo"));
                            respuesta = respuestaXML.getAttribute("Mensaje");
                            if (codigo.equals(0)) {
                                datosRegresados.setMsj(respuesta);
                                datosRegresados.setError(false);
                            } else {
                                datosRegresados.setMsjError(respuesta);
                                datosRegresados.setError(error);
                            }
                        } else {
                            datosRegresados.setMsjError(respuesta);
                            datosRegresados.setError(error);
                        }

                    } catch (Exception ex) {
                        datosRegresados.setMsjError(ex.getMessage());
                        datosRegresados.setError(error);
                    }
                } else {
                    datosRegresados.setMsjError(getString(R.string.msjErrorObtenerQR));
                    datosRegresados.setError(error);
                }

            } else {
                datosRegresados.setMsjError(getString(R.string.msjNoHayPartidas));
                datosRegresados.setError(error);
            }
            return datosRegresados;
        }

        @Override
        protected void onPostExecute(DatosRegresados datosRegresados) {
            progressDialog.dismiss();
            if (!datosRegresados.getError()) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imprimir(TipoModal.SIN_ACCION);
                        }
                    });
                } catch (Exception ex) {
                    btnfinalizar.setEnabled(true);
                }
            } else {
                btnfinalizar.setEnabled(true);
                showPopup(TipoModal.ERROR_OPERACION, datosRegresados);
            }
        }
    }
}
