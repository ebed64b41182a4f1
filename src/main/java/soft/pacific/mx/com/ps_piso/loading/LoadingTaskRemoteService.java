/*
 * Runs one remote request per instance on an AsyncTask. onPreExecute shows a progress dialog,
 * building a non-cancelable one from the message when none was passed. doInBackground then calls
 * the service method for the request code off the UI thread. onPostExecute dismisses the dialog
 * and hands the result and the code to the listener on the UI thread. Codes 1 and 2 read their
 * arguments from the activity, so for those codes the activity must be a LoginActivity or a
 * SurtirActivity.
 */
package soft.pacific.mx.com.ps_piso.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;

import soft.pacific.mx.com.ps_piso.LoginActivity;
import soft.pacific.mx.com.ps_piso.R;
import soft.pacific.mx.com.ps_piso.SurtirActivity;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;

/**
 * Calls the service for one request code in the background while a progress dialog shows the
 * message, then hands the listener a DatosRegresados: the reply text, or the error flag with the
 * Exception as payload. Codes: 0 Validar, 1 Login, 2 Articulo, 4 Cajas, 5 Almacenes,
 * 7 ValidaConexionQR.
 */
public class LoadingTaskRemoteService extends AsyncTask<Void, Void, DatosRegresados> {

    public interface LoadingTaskRemoteServiceListener {
        void OnLoadingTaskFinish(DatosRegresados datosRegresados, int peticion);
    }

    private AMTBasicHttpBinding_IService service;
    private Activity activity;
    private int peticion;
    private AlertDialog dialog;
    private String mensaje;
    private LoadingTaskRemoteServiceListener listener;
    private EditText txtauxiliar;

    public LoadingTaskRemoteService(AMTBasicHttpBinding_IService service, Activity activity, int peticion, AlertDialog dialog,
                                    String mensaje, LoadingTaskRemoteServiceListener listener) {
        this.service = service;
        this.activity = activity;
        this.peticion = peticion;
        this.dialog = dialog;
        this.mensaje = mensaje;
        this.listener = listener;
    }

    public void setTxtauxiliar(EditText txtauxiliar) {
        this.txtauxiliar = txtauxiliar;
    }

    @Override
    protected void onPreExecute() {
        if (dialog == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom, (ViewGroup) activity.findViewById(R.id.lyProgressDialogCustom));
            TextView text = (TextView) layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(mensaje);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(layout);
            builder.setCancelable(false);
            dialog = builder.create();
        }
        // A dialog passed in is shown as given, so its cancelability and text are left to the
        // caller.
        dialog.show();
    }

    @Override
    protected DatosRegresados doInBackground(Void... voids) {
        DatosRegresados datosRegresados = new DatosRegresados();
        try {
            // respuesta starts null, so a code with no case, such as 3 or 6, ends with no error
            // and a null reply.
            String respuesta = null;
            switch (peticion) {
                case 0:
                    respuesta = service.Validar();
                    break;
                case 1:
                    // The cast throws ClassCastException if the task was started from another
                    // activity, and the catch below turns that into an error result rather than a
                    // crash.
                    LoginActivity login = (LoginActivity) activity;
                    respuesta = service.Login(login.getUsuario(), login.getPassword(), login.getTipoVendedor());
                    break;
                case 2:
                    SurtirActivity surtir = (SurtirActivity) activity;
                    respuesta = service.Articulo(surtir.getCodigo(), surtir.getAlmacen());
                    break;
                case 4:
                    respuesta = service.Cajas();
                    break;
                case 5:
                    respuesta = service.Almacenes();
                    break;
                case 7:
                    respuesta = service.ValidaConexionQR();
                    break;
            }
            // Reached only when the call returned, so an error of false always comes with the
            // reply text, which may be null.
            datosRegresados.setError(false);
            datosRegresados.setDatosRegresados(respuesta);
        } catch (Exception ex) {
            // Any Exception, whether from the network, parsing or a cast, is returned as data, so
            // the listener must check the error flag before treating the payload as a String.
            datosRegresados.setError(true);
            datosRegresados.setDatosRegresados(ex);
        }
        return datosRegresados;
    }

    @Override
    protected void onPostExecute(DatosRegresados datosRegresados) {
        // The dialog is closed before the listener runs, on both the success and the error path.
        dialog.dismiss();
        // peticion is passed back so one listener shared by several requests can tell which one
        // finished.
        listener.OnLoadingTaskFinish(datosRegresados, peticion);
    }
}
