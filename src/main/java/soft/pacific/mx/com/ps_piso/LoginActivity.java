/*
 * Signs a user in against a remote web service, using the company settings stored in the local
 * database. On each resume the settings are reloaded and the endpoint is checked, and a missing
 * endpoint, a failed check or a non-"0" code sends the user to ConfiguracionActivity. The login
 * button gathers the screen size and checks the network and the input, then runs the remote login.
 * loginAdministrador sorts the XML reply into a result constant off the main thread.
 * Administrators go to the settings screen, while box users (tipo 5) get their box opened through
 * CajasEntrar before SurtirActivity starts, and us, config, service and surtidoPiso are shared
 * across these steps and overwritten along the way.
 */
package soft.pacific.mx.com.ps_piso;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumCore;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoImpresora;
import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;

import soft.pacific.mx.com.ps_piso.Model.Configuracion;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.loading.LoadingTaskRemoteService;
import soft.pacific.mx.com.ps_piso.localmanager.DbLocalManager;
import soft.pacific.mx.com.ps_piso.localmanager.Metodos;
import soft.pacific.mx.com.ps_piso.mensajeToScreen.MensajeClass;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;
import soft.pacific.mx.com.ps_piso.serviciosweb.ConvertXmlToJSONManager;
import soft.pacific.mx.com.ps_piso.util.Util;

/**
 * Login screen. Remote request code 0 checks the configured endpoint and code 1 sends the login.
 * Both results come back through OnLoadingTaskFinish.
 */
public class LoginActivity extends AppCompatActivity implements LoadingTaskRemoteService.LoadingTaskRemoteServiceListener {
    /**
     * Result codes returned by loginAdministrador and handled in
     * LoginAdministradorAsync.onPostExecute; loginAdministrador can also return -1.
     */
    private static final int CAJA_OCUPADA = 0;
    private static final int CAJA_NO_EXISTE = 1;
    private static final int ADMINISTRADOR = 2;
    private static final int CAJERO = 3;
    private static final int SIN_RESULTADO = 4;
    private static final int ERROR = 5;

    private static String ADMIN = "4";
    MenuItem item;
    AlertDialog progressDialog;
    TextView txtUsuario;
    TextView txtPass;
    String Respuesta = "";
    /**
     * User built by loginAdministrador on a background thread and read later on the main thread by
     * onPostExecute and CajasEntrar; it is set back to null whenever a reply has Id "0".
     */
    Usuario us = null;
    /**
     * Company settings row; reassigned by getConfigData, which keeps the previous value when the
     * table is empty.
     */
    Configuracion config = null;
    /**
     * Client for the configured endpoint; it is recreated before each remote step rather than
     * reused.
     */
    AMTBasicHttpBinding_IService service = null;
    Intent ix = null;
    /**
     * Created in onPostResume; getConfigData and getSurtidoData need it, so they cannot run before
     * the first resume.
     */
    DbLocalManager lmanager = null;
    /**
     * Local surtido record holding the box (caja) to validate and open; box calls are made only
     * when its id is above 0.
     */
    SurtidoPiso surtidoPiso = null;
    EnumCore enumCoreImpresion = new EnumCore();
    soft.pacific.mx.com.ps_piso.Enum.Enum enumPiso = new soft.pacific.mx.com.ps_piso.Enum.Enum();
    /**
     * Screen size in pixels, captured on each login tap and passed on to SurtirActivity.
     */
    int anchoPantalla = 0;
    int altoPantalla = 0;
    Util util = new Util();
    /**
     * Text shown for the ERROR result, set by loginAdministrador from the server's Descripcion or
     * an exception message.
     */
    private String msjResult = "";


    @SuppressLint("NewApi")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Inicio de sesión");
        Button btnlogin = (Button) findViewById(R.id.btnEntrar);
        txtUsuario = (TextView) findViewById(R.id.txtUsuario);
        txtPass = (TextView) findViewById(R.id.txtpass);
        btnlogin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logging();
                    }
                });

        // The toggle ties the drawer's open state to the toolbar's navigation icon, and syncState
        // matches the icon to the current state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The database helper and settings are rebuilt on every resume, so changes saved in
        // ConfiguracionActivity are seen when the user comes back.
        lmanager = new DbLocalManager(getApplicationContext(), "dbSurtido", null, new Metodos().version);
        config = getConfigData();

        // Only a non-empty endpoint triggers the service check; with no settings row or no
        // endpoint the settings screen opens and this one closes.
        if (config != null && config.getEndPoint() != null && !config.getEndPoint().equals("")){
            service = new AMTBasicHttpBinding_IService(config.getEndPoint());
            LoadingTaskRemoteService lt = new LoadingTaskRemoteService(service,this,0,null,getString(R.string.msjValidandoServicio),this);
            lt.execute();
        }else{

            Intent ix  = new Intent(LoginActivity.this,ConfiguracionActivity.class);
            startActivity(ix);
            finish();
        }
    }


    @Override
    public void OnLoadingTaskFinish(DatosRegresados datosRegresados, int peticion) {
        // For request 0 only a first Codigo of "0" inside Respuesta keeps the user here; any other
        // code, or an empty reply, means the endpoint is not usable.
        if (!datosRegresados.getError()){
            switch (peticion){
                case 0:
                    String xmlData = datosRegresados.getDatosRegresadosString();
                    if (xmlData != null && !xmlData.equals("")){
                        // Expects the reply to hold at least one Codigo entry, since only the
                        // first one is read.
                        String codigo = ConvertXmlToJSONManager.Convertidor(xmlData,"Codigo","Respuesta").get(0);
                        if (!codigo.equals("0")){
                            Intent ix  = new Intent(LoginActivity.this,ConfiguracionActivity.class);
                            startActivity(ix);
                            finish();
                        }
                    }else{
                        Intent ix  = new Intent(LoginActivity.this,ConfiguracionActivity.class);
                        startActivity(ix);
                        finish();
                    }
                    break;
                case 1:
                    // The login reply is parsed off the main thread because loginAdministrador may
                    // call ValidaCajas over the network.
                    LoginAdministradorAsync loginAdministradorAsync = new LoginAdministradorAsync(datosRegresados.getDatosRegresadosString());
                    loginAdministradorAsync.execute();
                    break;
            }
        }else{
            // On a failed task only request 0 is handled; for a failed login (request 1) this
            // method does nothing and the user stays on this screen.
            switch (peticion){
                case 0:
                    Intent ix  = new Intent(LoginActivity.this,ConfiguracionActivity.class);
                    startActivity(ix);
                    finish();
                    break;
            }

        }
    }

    /**
     * Runs loginAdministrador in the background and turns its result code into a toast or a screen
     * change on the main thread.
     */
    class LoginAdministradorAsync extends AsyncTask<Void,Void,Integer>{
        private String xmlString;

        public LoginAdministradorAsync(String xmlString) {
            this.xmlString = xmlString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return loginAdministrador(xmlString);
        }

        @Override
        protected void onPostExecute(Integer tiporesultado) {
            super.onPostExecute(tiporesultado);
            // A code matching none of the cases, such as -1, leaves the screen as it is.
            switch (tiporesultado){
                case CAJA_OCUPADA:
                    MensajeClass.toast(getApplicationContext(), "Caja ocupada").show();
                    break;
                case CAJA_NO_EXISTE:
                    MensajeClass.toast(getApplicationContext(), "Caja no existe, favor de asignar alguna disponible ").show();
                    // A user with code "0" is sent so the settings screen can assign a box; the
                    // "service" extra carries the Configuracion, not the web client.
                    us = new Usuario();
                    us.setCodigo("0");
                    ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                    ix.putExtra("url", service.getUrl());
                    ix.putExtra("Sp", getSurtidoData());
                    ix.putExtra("service", config);
                    ix.putExtra("us", us);
                    startActivity(ix);
                    finish();
                    break;
                case ADMINISTRADOR:
                    // Administrators (tipo 0 or 1) go to the settings screen with the current
                    // user, URL, surtido and settings.
                    ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                    ix.putExtra("url", service.getUrl());
                    ix.putExtra("Sp", getSurtidoData());
                    ix.putExtra("service", config);
                    ix.putExtra("us", us);
                    startActivity(ix);
                    finish();
                    break;
                case CAJERO:
                    // Box users get the surtido reread and the service rebuilt, then CajasEntrar
                    // opens the box; without a surtido id above 0 nothing more happens.
                    us.setAdmin(false);
                    surtidoPiso = getSurtidoData();
                    service = new AMTBasicHttpBinding_IService(config.getEndPoint());
                    if (surtidoPiso != null && surtidoPiso.getId() > 0) {
                        try {
                            if (service != null) {
                                // Width and height are the values logging() stored when the button
                                // was tapped.
                                CajasEntrar c = new CajasEntrar(anchoPantalla, altoPantalla);
                                c.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SIN_RESULTADO:
                    ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                    // Extras are added only when settings exist; service.getUrl() relies on the
                    // client that logging() built before sending the login.
                    if (config != null) {
                        ix.putExtra("url", service.getUrl());
                        ix.putExtra("Sp", getSurtidoData());
                        ix.putExtra("service", config);
                        ix.putExtra("us", us);
                    }
                    startActivity(ix);
                    finish();
                    break;
                case ERROR:
                    MensajeClass.toast(getApplicationContext(),msjResult).show();
                    break;
            }
        }
    }
        /**
         * Checks before sending the login, in this order: network, a configured endpoint, then
         * non-empty user and password with a settings id above 0. Example: endpoint set, user
         * filled and password empty gives the msjInicioSesionrequerido toast; no endpoint opens
         * the settings screen; no network gives the msjWifiDatosDeshabilitados toast.
         */
        private void logging() {
            // The screen size is captured here so CajasEntrar can later pass it on to
            // SurtirActivity.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.anchoPantalla = dm.widthPixels;
            this.altoPantalla = dm.heightPixels;

            if (util.isNetDisponible(LoginActivity.this)) {
                //que tenga configuraciones
                if (config != null && config.getEndPoint() != null && !config.getEndPoint().trim().equals("")) {
                    if (!txtPass.getText().toString().equals("") && !txtUsuario.getText().toString().equals("")
                            && config.getId() > 0) {
                        if (config != null && config.getId() > 0) {
                            service = new AMTBasicHttpBinding_IService(config.getEndPoint());
                            // Request code 1 brings the reply back to OnLoadingTaskFinish, which
                            // starts LoginAdministradorAsync.
                            LoadingTaskRemoteService lt = new LoadingTaskRemoteService(service,this,1,null,getString(R.string.msjIniciandoSesion),this);
                            lt.execute();
                        } else {
                                Intent ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                                startActivity(ix);
                                finish();
                        }
                    } else {
                        if (config != null) {
                            MensajeClass.toast(getApplicationContext(), getString(R.string.msjInicioSesionrequerido)).show();
                        } else {
                                Intent ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                                startActivity(ix);
                                finish();
                        }
                    }
                } else {
                        Intent ix = new Intent(LoginActivity.this, ConfiguracionActivity.class);
                        startActivity(ix);
                        finish();
                }
            } else {
                MensajeClass.toast(getApplicationContext(), getString(R.string.msjWifiDatosDeshabilitados)).show();
            }
        }



    /**
     * Sorts the login reply into a result constant and may call ValidaCajas in the same thread. It
     * reads Id and Descripcion from Mensaje, and Nombre and Tipo from Usuario, using only the
     * first entry of each, so the reply must carry at least one of each and Tipo must be numeric.
     * It returns -1 when no case matches.
     */
    public int loginAdministrador(String xmlREs) {
        int tipoResultado = -1;
        // Settings are reloaded so the endpoint used here is the one stored in the row.
        config = getConfigData();
        if (xmlREs != null && !xmlREs.equals("")) {
            List<String> estatus = ConvertXmlToJSONManager.Convertidor(xmlREs, "Id", "Mensaje");
            List<String> nombre = ConvertXmlToJSONManager.Convertidor(xmlREs, "Nombre", "Usuario");
            List<String> mensaje = ConvertXmlToJSONManager.Convertidor(xmlREs, "Descripcion", "Mensaje");
            List<String> tipo = ConvertXmlToJSONManager.Convertidor(xmlREs, "Tipo", "Usuario");
            // Id "0" means the credentials were accepted; any other Id returns ERROR with the
            // server's Descripcion.
            if (estatus.get(0).equals("0")) {
                // res stays empty when there is no surtido with an id above 0, so the test below
                // then depends only on the user type.
                String res = "";
                us = null;
                surtidoPiso = getSurtidoData();
                service = new AMTBasicHttpBinding_IService(config.getEndPoint());
                if (surtidoPiso != null && surtidoPiso.getId() > 0) {
                    if (service != null) {
                        try {
                            res = service.ValidaCajas(surtidoPiso.getCaja());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reported as an error unless the user type needs no box check.
                            tipoResultado = ERROR;
                            msjResult = e.getMessage();
                        }
                    }
                }
                // Passes when the box reply contains "0" or the type is 0 or 1, and the "0" test
                // comes first, so a reply holding both "0" and "1" passes. Example: tipo 5 with a
                // reply containing "0" gives CAJERO; tipo 1 with an empty reply gives
                // ADMINISTRADOR, even after a ValidaCajas exception has set ERROR.
                if (res.contains("0") || Integer.valueOf(tipo.get(0)).equals(0) || Integer.valueOf(tipo.get(0)).equals(1)) {
                    us = new Usuario();
                    us.setUsuario(nombre.get(0));
                    // The stored code is the text typed in the user field.
                    us.setCodigo(txtUsuario.getText().toString());
                    if (Integer.valueOf(estatus.get(0)).equals(0))
                    {

                        // Only types 0, 1 and 5 are mapped; any other type keeps the earlier
                        // value, -1 or ERROR.
                        switch (Integer.valueOf(tipo.get(0))) {
                            case 0:
                                tipoResultado = ADMINISTRADOR;
                                break;
                            case 1:
                                tipoResultado = ADMINISTRADOR;
                                break;
                            case 5:
                                tipoResultado = CAJERO;
                                break;
                        }

                    }else{
                        tipoResultado = ERROR;
                        msjResult = mensaje.get(0);
                    }
                }else {
                    // Usuario que no es administrador: se revisa el estado de la caja
                    if (res.contains("1")){
                        tipoResultado = CAJA_OCUPADA;
                    }else if (res.contains("No existe ")){
                        // Reached only when the reply has no "1"; if neither text appears, the
                        // result stays -1, or ERROR when ValidaCajas threw.
                        tipoResultado = CAJA_NO_EXISTE;
                    }

                }
            } else {
                msjResult = mensaje.get(0);
                tipoResultado = ERROR;
            }
        } else {
            // A null or empty reply gives SIN_RESULTADO, which sends the user to the settings
            // screen.
            tipoResultado = SIN_RESULTADO;
        }
        return tipoResultado;
    }

    /**
     * Reads the first row of the Empresa table into a new Configuracion and also stores it in
     * config. With no rows the cursor is only closed, and the previous config, possibly null, is
     * returned.
     */
    public Configuracion getConfigData() {
        // The table name is set on the shared helper right before the read.
        lmanager.setNAME_TABLA("Empresa");
        Cursor c = lmanager.getData();
        if (c.getCount() > 0)
            if (c.moveToFirst()) {
                config = new Configuracion();
                config.setId(c.getInt(c.getColumnIndex("ID")));
                config.setEmpresa(c.getString(c.getColumnIndex("empresa")));
                config.setDomicilio(c.getString(c.getColumnIndex("domicilio")));
                config.setNumero(c.getString(c.getColumnIndex("numero")));
                config.setColonia(c.getString(c.getColumnIndex("colonia")));
                config.setRfc(c.getString(c.getColumnIndex("rfc")));
                config.setCp(c.getString(c.getColumnIndex("cp")));
                config.setEndPoint(c.getString(c.getColumnIndex("endpoint")));
                config.setTipovendedor(c.getInt(c.getColumnIndex("tipovendedor")));
                // Modality and printer settings are stored as keys or ids and turned into enum
                // values through the lookup helpers.
                config.setEnumModalidad(enumPiso.getModalidadByClave(c.getString(c.getColumnIndex("Modalidad"))));
                config.setImpresora(c.getString(c.getColumnIndex("Impresora")));
                config.setEndPoint2(c.getString(c.getColumnIndex("endpoint2")));
                config.setPuntoVenta(c.getString(c.getColumnIndex("puntoVenta")));
                config.setClaveUsuario(c.getString(c.getColumnIndex("claveUsuario")));
                config.setTerminal(c.getString(c.getColumnIndex("terminal")));
                config.setNumeroSeriePinpad(c.getString(c.getColumnIndex("numeroSeriePinpad")));
                config.setDireccionBTPinpad(c.getString(c.getColumnIndex("direccionBTPinpad")));
                config.setCorreoElectronicoPagoTarjeta(c.getString(c.getColumnIndex("correoElectronicoPagoTarjeta")));
                config.setProveedor(c.getString(c.getColumnIndex("proveedor")));
                config.setEnumMarcaImpresora(enumCoreImpresion.getMarcaImpresoraById(c.getInt(c.getColumnIndex("marcaImpresora"))));
                config.setEnumPapelImpresora(enumCoreImpresion.getPapelImpresoraById(c.getInt(c.getColumnIndex("papelImpresora"))));
                // The printer connection type is always set to Bluetooth, whatever the row holds.
                config.setEnumTipoImpresora(EnumTipoImpresora.BLUETOOTH);
                // The model lookup needs the brand, so it must come after setEnumMarcaImpresora.
                config.setModeloImpresora(enumCoreImpresion.getModeloImpresoraById(config.getEnumMarcaImpresora(),
                        c.getInt(c.getColumnIndex("modeloImpresora"))));
                // Payment flags are stored as integers and only 1 counts as enabled, so 0 or 2
                // both give false.
                config.setPagoEfectivo(c.getInt(c.getColumnIndex("pagoEfectivo")) == 1);
                config.setPagoTarjeta(c.getInt(c.getColumnIndex("pagoTarjeta")) == 1);
            }
        c.close();
        return config;
    }

    public String getUsuario() {
        return txtUsuario.getText().toString();
    }

    public String getPassword() {
        return txtPass.getText().toString();
    }

    public String getTipoVendedor() {
        return String.valueOf(config.getTipovendedor());
    }

    /**
     * Reads the local surtido record through the helper created in onPostResume.
     */
    public SurtidoPiso getSurtidoData() {
        return lmanager.getDataSurtido();
    }

    /**
     * Long-duration toast on the application context; the flows above use MensajeClass.toast
     * instead.
     */
    public Toast toast(String texto) {
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    /**
     * Opens the user's box on the server, and when its Estatus is 1, starts SurtirActivity with
     * the user, surtido, settings and screen size; otherwise it shows the server's message or the
     * error text.
     */
    class CajasEntrar extends AsyncTask<Void, Void, String> {
        int height;
        int width;

        /**
         * Arguments are width then height, and the caller passes anchoPantalla then altoPantalla.
         */
        public CajasEntrar(int width, int height){
            this.width = width;
            this.height = height;
        }
        @Override
        protected void onPreExecute() {
            // A non-cancelable custom progress dialog stays up while the box call runs; it is held
            // in the shared progressDialog field and dismissed in onPostExecute.
            LayoutInflater inflater = (LayoutInflater) getSystemService( LoginActivity.LAYOUT_INFLATER_SERVICE );
            View layout = inflater.inflate( R.layout.progress_dialog_custom, (ViewGroup) findViewById(R.id.lyProgressDialogCustom) );
            TextView text = (TextView) layout.findViewById( R.id.txtProgressDialogCustom );

            text.setText(getString(R.string.msjIniciandoSesion));

            AlertDialog.Builder builder = new AlertDialog.Builder( LoginActivity.this);
            builder.setView(layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            String res = "";
            try {
                // Uses the service and surtidoPiso set by the CAJERO branch just before this task
                // starts.
                res = service.CajasEntrar(surtidoPiso.getCaja());
            }catch (Exception ex){
                // On failure, the exception message is passed on in place of the reply.
                res = ex.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            progressDialog.dismiss();
            Intent i = new Intent(LoginActivity.this, SurtirActivity.class);
            // A failed call leaves the exception's message in res instead of a reply; it is shown
            // and the user stays on this screen.
            List<String> estatusCaja = ConvertXmlToJSONManager.Convertidor(res, "Estatus", "Caja");
            if (estatusCaja.isEmpty()) {
                MensajeClass.toast(getApplicationContext(), res).show();
                return;
            }
            // Only the first Estatus is used, and it must be numeric.
            Integer estatus = Integer.valueOf(estatusCaja.get(0));
            // This Mensaje text is what the user sees when the box is not opened.
            String mensaje = ConvertXmlToJSONManager.Convertidor(res, "", "Mensaje").get(0);
            // Status 1 means the box was opened; the screen size goes along as screenwidth and
            // screenheight.
            if (estatus.equals(1)) {
                i.putExtra("Sp", surtidoPiso);
                i.putExtra("UsActivo", us);
                i.putExtra("url", config.getEndPoint());
                i.putExtra("config", config);
                i.putExtra("screenwidth", width);
                i.putExtra("screenheight", height);
                startActivity(i);
                finish();
            }else{
            MensajeClass.toast(getApplicationContext(), mensaje).show();
            }
        }

    }

}
