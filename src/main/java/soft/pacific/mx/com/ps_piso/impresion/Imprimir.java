/*
 * Builds a sales ticket as a list of formatted text lines and, as an AsyncTask, either prints it
 * on a configured Bluetooth printer or hands it to the activity to be sent by e-mail. The
 * constructor stores the sale data and creates the printer connection only when a real printer
 * brand is set. onPreExecute creates the row formatter that Ticket needs and shows a blocking
 * progress dialog. doInBackground then builds the lines with Ticket and prints them, plus an
 * optional QR code. onPostExecute closes the dialog and picks the next popup, ends the operation
 * or starts the e-mail path, reading the data field written in the background.
 */
package soft.pacific.mx.com.ps_piso.impresion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prosepago.libpropago.models.TransResult;
import com.starmicronics.stario.PortInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pacificsoft.com.pslibimpresoras.Enum.EnumAlineacion;
import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoDivision;
import pacificsoft.com.pslibimpresoras.HerramientasImpresion;
import pacificsoft.com.pslibimpresoras.Impresion;
import pacificsoft.com.pslibimpresoras.Modelo.ColumnDataFormatPrint;
import pacificsoft.com.pslibimpresoras.Modelo.ColumnStructurePrint;
import pacificsoft.com.pslibimpresoras.Modelo.DatosRegresados;

import soft.pacific.mx.com.ps_piso.Enum.EnumFormaPago;
import soft.pacific.mx.com.ps_piso.Enum.EnumModalidad;
import soft.pacific.mx.com.ps_piso.Enum.TipoModal;
import soft.pacific.mx.com.ps_piso.Model.Articulo;
import soft.pacific.mx.com.ps_piso.Model.Configuracion;
import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.R;
import soft.pacific.mx.com.ps_piso.SurtirActivity;
import soft.pacific.mx.com.ps_piso.localmanager.Metodos;
import soft.pacific.mx.com.ps_piso.mensajeToScreen.MensajeClass;

/**
 * The Boolean parameters passed to execute are ignored. The DatosRegresados result carries an
 * error flag and, on failure, the exception that caused it. The Activity given to the constructor
 * must be a SurtirActivity, because every stage casts it to that type.
 */
public class Imprimir extends AsyncTask<Boolean, Void, DatosRegresados> {
    /**
     * Static, so one instance is shared by all tasks; it is only used through formato to turn
     * amounts into text.
     */
    private static Metodos met = new Metodos();
    private HerramientasImpresion herramientasImpresion;
    private List<PortInfo> mPortList;
    /**
     * Created in onPreExecute and dismissed at the start of onPostExecute.
     */
    AlertDialog oPd;
    PortInfo port;

    Context context = null;
    Activity act = null;
    /**
     * Ticket lines written by doInBackground and read again by onPostExecute on the UI thread;
     * null when Ticket failed.
     */
    List<String> data = null;
    String folio = null;
    EnumModalidad modalidad = null;
    /**
     * Cambio and pago are printed only for a ROMPE_FILAS cash payment, as given by the caller;
     * they are not recomputed from the ticket total.
     */
    private double cambio = 0.0;
    private double pago = 0.0;
    /**
     * Card payment result, read only when building the card block of a ROMPE_FILAS ticket.
     */
    TransResult transaccion;
    /**
     * Content printed as a QR code after the ticket, and also passed on in the e-mail path.
     */
    String datosQR;
    Configuracion config;
    /**
     * Both flags are unboxed in conditions, so they must be non-null; imprimirTicket gates the QR
     * and imprimirVoucher decides whether another popup follows a successful print.
     */
    Boolean imprimirTicket;
    Boolean imprimirVoucher;
    /**
     * Popup that started this print; onPostExecute uses it to choose the next popup.
     */
    TipoModal tipoModal;

    List<Articulo> art;

    private EnumFormaPago formaPago;
    private Date date;
    private SurtidoPiso surtidoPiso;
    Usuario us;

    /**
     * Stays null when no printer brand is configured; it is only used inside branches guarded by
     * the same brand check.
     */
    private Impresion impresion;

    /**
     * config is dereferenced at once, so it must be non-null; the other arguments are only stored
     * here and checked later when they are used.
     */
    public Imprimir(Context context, Activity act, String folio, Date date, List<Articulo> art, Configuracion config,
                    EnumModalidad modalidad, TransResult transaccion, String qr, Boolean imprimirTicket,
                    Boolean imprimirVoucher, TipoModal tipoModal, EnumFormaPago formaPago, double cambio, double pago,
                    SurtidoPiso surtidoPiso, Usuario us) {
        this.context = context;
        this.act = act;
        this.folio = folio;
        this.modalidad = modalidad;
        this.transaccion = transaccion;
        this.datosQR = qr;
        this.config = config;
        this.imprimirTicket = imprimirTicket;
        this.imprimirVoucher = imprimirVoucher;
        this.tipoModal = tipoModal;
        this.art = art;
        this.formaPago = formaPago;
        this.cambio = cambio;
        this.pago = pago;
        this.date = date;
        this.surtidoPiso = surtidoPiso;
        this.us=us;

        // The same brand test is repeated in doInBackground and onPostExecute; the three must stay
        // in sync, or impresion would be used while still null. When a brand is set,
        // getModeloImpresora must also return an object.
        if (config.getEnumMarcaImpresora() != null && config.getEnumMarcaImpresora() != EnumMarcaImpresora.SIN_IMPRESORA)
            impresion = new Impresion(context, config.getEnumMarcaImpresora(), config.getEnumTipoImpresora(),
                                      config.getModeloImpresora().getEnumModeloImpresoraECLine(),
                                      config.getModeloImpresora().getEnumModeloImpresoraStar(),
                                      config.getImpresora());
    }

    @Override
    protected void onPreExecute() {
        // Created before the try so that it exists even if building the dialog fails, because
        // Ticket formats every row with it.
        herramientasImpresion = new HerramientasImpresion(config.getEnumPapelImpresora());
        // Sits outside the try, so an activity of another type makes the cast fail here instead of
        // going through the handler below.
        SurtirActivity actividad = (SurtirActivity) act;
        try {

            LayoutInflater inflater = (LayoutInflater) actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.progress_dialog_custom,
                                           (ViewGroup) act.findViewById(R.id.lyProgressDialogCustom));

            TextView text = (TextView) layout.findViewById(R.id.txtProgressDialogCustom);
            text.setText(act.getString(R.string.msjImprimiendo));
            AlertDialog.Builder builder = new AlertDialog.Builder(actividad);
            builder.setView(layout);
            // Not cancelable, so the user cannot close it while printing; only onPostExecute
            // dismisses it.
            builder.setCancelable(false);
            oPd = builder.create();
            oPd.show();
        } catch (Exception ex) {
            // When the dialog cannot be shown, reprinting is enabled again and the message is
            // shown, but the task still goes on to doInBackground.
            actividad.habilitarReimprimirTicket();
            MensajeClass.toast(context, ex.getMessage()).show();
        }
    }

    @Override
    protected DatosRegresados doInBackground(Boolean... param) {
        DatosRegresados datosRegresados = new DatosRegresados();
        // The result starts as success; only the catch below turns it into an error.
        datosRegresados.setError(false);

        try {
            // The ticket text is built even when no printer is configured, because onPostExecute
            // then passes the same data to ImprimirTicketCorreo. folio must be non-null. A null
            // folio, or any failure in Ticket (a null data list), ends up as a flagged error.
            data = Ticket(folio.toString(), date, art);
            if (data == null)
                throw new Exception("No se pudo generar el ticket");

            // Dispatches on brand and then on connection type; only the BLUETOOTH cases send
            // anything, and any other type reaches a default that leaves the result as success.
            if (config.getEnumMarcaImpresora() != null && config.getEnumMarcaImpresora() != EnumMarcaImpresora.SIN_IMPRESORA) {
                switch (config.getEnumMarcaImpresora()) {
                    case IMPRESORA_ECLine:
                        switch (config.getEnumTipoImpresora()) {
                            case BLUETOOTH:

                                // A failed print carries its cause in getDatosRegresados; it is
                                // cast to Exception and wrapped, and if it is not an Exception the
                                // cast itself throws, which the same catch still records.
                                DatosRegresados datosRegresadosTemp = impresion.Imprimir(data);
                                if (datosRegresadosTemp.getError())
                                    throw new Exception(Exception.class.cast(datosRegresadosTemp.getDatosRegresados()));

                                // modalidad must be non-null here; ROMPE_FILAS tickets never get a
                                // QR code.
                                if (!modalidad.equals(EnumModalidad.ROMPE_FILAS)) {
                                    if (imprimirTicket) {
                                        datosRegresadosTemp = impresion.ImprimirQR(datosQR);
                                        if (datosRegresadosTemp.getError()) {
                                            throw new Exception(Exception.class.cast(datosRegresadosTemp.getDatosRegresados()));
                                        }
                                    }
                                }

                                // Only reached after the lines and any QR printed without error; a
                                // throw above skips endPrint.
                                impresion.endPrint();

                                break;
                            default:
                                break;
                        }
                        break;
                    // Same steps as the ECLine branch; changes to one usually need the same change
                    // in the other.
                    case IMPRESORA_STAR:
                        switch (config.getEnumTipoImpresora()) {
                            case BLUETOOTH:

                                DatosRegresados datosRegresadosTemp = impresion.Imprimir(data);
                                if (datosRegresadosTemp.getError())
                                    throw new Exception(Exception.class.cast(datosRegresadosTemp.getDatosRegresados()));

                                // As in the ECLine branch, the QR is printed for every mode except
                                // ROMPE_FILAS, and only with imprimirTicket.
                                if (!modalidad.equals(EnumModalidad.ROMPE_FILAS) && imprimirTicket) {
                                    datosRegresadosTemp = impresion.ImprimirQR(datosQR);
                                    if (datosRegresadosTemp.getError()) {
                                        throw new Exception(Exception.class.cast(datosRegresadosTemp.getDatosRegresados()));
                                    }
                                }

                                impresion.endPrint();

                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // The exception itself is kept in the result, although onPostExecute only looks at the
            // flag.
            datosRegresados.setError(true);
            datosRegresados.setDatosRegresados(ex);
        }
        return datosRegresados;
    }

    @Override
    protected void onPostExecute(final DatosRegresados datosRegresados) {
        oPd.dismiss();
        SurtirActivity actividad = ((SurtirActivity) act);
        // Same brand test as in the constructor; only with a printer does the error flag decide
        // the next step.
        if (config.getEnumMarcaImpresora() != null && config.getEnumMarcaImpresora() != EnumMarcaImpresora.SIN_IMPRESORA) {
            // On failure the reprint action is enabled again so the user can retry the whole task.
            if (datosRegresados.getError()) {
                actividad.habilitarReimprimirTicket();
                MensajeClass.toast(context, "Ocurrio un error al imprimir, intentelo de nuevo").show();
            } else {
                // Voucher flow: a print started from the IMPRIMIR_COPIA_VOUCHER popup leads to the
                // IMPRIMIR_TICKET popup, and a print from any other popup leads to
                // IMPRIMIR_COPIA_VOUCHER. When imprimirVoucher is false, the operation is finished
                // at once.
                if (imprimirVoucher) {
                    switch (tipoModal) {
                        case IMPRIMIR_COPIA_VOUCHER:
                            actividad.showPopup(TipoModal.IMPRIMIR_TICKET, null);
                            break;
                        default:
                            actividad.showPopup(TipoModal.IMPRIMIR_COPIA_VOUCHER, null);
                            break;
                    }

                } else
                    actividad.finalizarOperacion();
            }
        } else {
            // Without a printer the ticket is handed over to be sent by e-mail
            actividad.ImprimirTicketCorreo(data, datosQR);
        }
    }

    /**
     * Builds the rows in a fixed order: mode title, company data, seller, cash register, date and
     * folio, then the item table, the total and, for ROMPE_FILAS only, a payment block. config,
     * modalidad, us, surtidoPiso and herramientasImpresion must all be set. Any failure discards
     * the partial list and returns null, which doInBackground turns into an error.
     */
    public List<String> Ticket(String folio, Date fecha, List<Articulo> lista) {
        List<String> data = null;
        try {

            // Day/month/year with 24-hour time and seconds; a new formatter is made on each call,
            // so no instance is shared between threads.
            DateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // Sum of the parsed item amounts, filled in by the item loop below.
            Double total = 0.0;
            List<ColumnDataFormatPrint> columns = new ArrayList<>();
            data = new ArrayList<>();
            ColumnStructurePrint columnTemp = null;

            // Header rows use the full paper width from getCantidadCaracteres; each row is a list
            // of columns wrapped in ColumnStructurePrint and turned into one string by
            // getRowString.
            ColumnDataFormatPrint colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(),
                                                                      modalidad.getDescripcion().toUpperCase(), EnumAlineacion.CENTRADO);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            String linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            // A new list is needed for each row; reusing the old one would print the previous
            // row's columns again next to the new ones.
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), config.getEmpresa().toUpperCase(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            // Street and number are joined with ": " on one line.
            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), (config.getDomicilio() + ": " + config.getNumero()), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Colonia: " + config.getColonia().toUpperCase(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "CP: " + config.getCp(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "R.F.C.: " + config.getRfc(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Vendedor: " + us.getUsuario(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Caja: " + surtidoPiso.getCaja(), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Fecha: " + sdFormat.format(fecha), EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Folio: " + folio, EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);

            // Divider between the header block and the item table.
            linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
            data.add(linea);
            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), "Art(s). Surtido(s)", EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);
            columns = new ArrayList<>();

            // The item table uses fixed widths of 5, 19 and 8 characters, 32 in all, whatever the
            // paper width; the total and card rows also add up to 32 (10+22, 12+20).
            colTemp = new ColumnDataFormatPrint(5, "Cant.", EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            colTemp = new ColumnDataFormatPrint(19, "Descripcion ", EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            colTemp = new ColumnDataFormatPrint(8, "Total", EnumAlineacion.DERECHA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);

            Double precioArticulo;
            String strtotal;
            // An empty list gives only the table header and a total of zero; a null list throws
            // and makes Ticket return null.
            for (Articulo articulo : lista) {
                columns = new ArrayList<>();

                // getCantidad is converted with toString, so each item must have a non-null
                // quantity.
                colTemp = new ColumnDataFormatPrint(5, articulo.getCantidad().toString(), EnumAlineacion.IZQUIERDA);
                columns.add(colTemp);

                colTemp = new ColumnDataFormatPrint(19, articulo.getDescripcion(), EnumAlineacion.IZQUIERDA);
                columns.add(colTemp);

                // The currency sign and thousands separators are stripped before parsing; for
                // example "$1,234.50" becomes "1234.50" and parses to 1234.5. Text that still is
                // not a number throws and makes the whole ticket null. The amount is added as
                // given, not multiplied by the quantity.
                precioArticulo = Double.valueOf(articulo.getStrImporte().replace("$", "").replace(",", ""));
                total += precioArticulo;

                // Item amounts are shown without a "$"; only the total and payment rows add it.
                strtotal = met.formato(precioArticulo);
                colTemp = new ColumnDataFormatPrint(8, strtotal, EnumAlineacion.DERECHA);
                columns.add(colTemp);

                columnTemp = new ColumnStructurePrint(columns);
                linea = herramientasImpresion.getRowString(columnTemp);
                data.add(linea);

            }

            linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
            data.add(linea);

            columns = new ArrayList<>();

            colTemp = new ColumnDataFormatPrint(10, "Total:", EnumAlineacion.IZQUIERDA);
            columns.add(colTemp);

            // With two items of 10.0 and 5.5, total is 15.5 and the row shows "$" followed by
            // formato(15.5).
            strtotal = "$" + met.formato(total);
            colTemp = new ColumnDataFormatPrint(22, strtotal, EnumAlineacion.DERECHA);
            columns.add(colTemp);

            columnTemp = new ColumnStructurePrint(columns);
            linea = herramientasImpresion.getRowString(columnTemp);
            data.add(linea);

            linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
            data.add(linea);

            // Only ROMPE_FILAS tickets get a payment block; other modes end at the divider after
            // the total. formaPago must be non-null here, since switching on a null enum throws.
            if (modalidad.equals(EnumModalidad.ROMPE_FILAS)) {
                switch (formaPago) {
                    // Cash block: amount paid, divider, change, divider, then the payment form
                    // name centered.
                    case PAGO_EN_EFECTIVO:

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(10, "Su pago:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        strtotal = "$" + met.formato(pago);
                        colTemp = new ColumnDataFormatPrint(22, strtotal, EnumAlineacion.DERECHA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(10, "Cambio:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        strtotal = "$" + met.formato(cambio);
                        colTemp = new ColumnDataFormatPrint(22, strtotal, EnumAlineacion.DERECHA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), formaPago.getDescripcion().toUpperCase(), EnumAlineacion.CENTRADO);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        break;
                    // Card block: transaccion and its getoRespuesta_iso must be non-null, or
                    // Ticket returns null.
                    case PAGO_CON_TARJETA:

                        linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(config.getEnumPapelImpresora().getCantidadCaracteres(), formaPago.getDescripcion().toUpperCase(), EnumAlineacion.CENTRADO);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        // A raw line break entry adds an empty line between the payment name and
                        // the card details.
                        data.add("\r\n");

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "FECHA:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        strtotal = sdFormat.format(transaccion.getoRespuesta_iso().getFecha());
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "TARJETA:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        // Only the value from getTarjeta is printed after the fixed masked prefix.
                        strtotal = "XXXX-XXXX-XXXX-" + transaccion.getoRespuesta_iso().getTarjeta();
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "ESTATUS:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        // Upper-casing requires a non-null status comment.
                        strtotal = transaccion.getoRespuesta_iso().getStatus_comentario().toUpperCase();
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "APROBACION:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        strtotal = transaccion.getoRespuesta_iso().getAprobacion();
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "TRANSACCION:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        // String concatenation turns the value into text without calling toString
                        // on it, so this line cannot fail on that value.
                        strtotal = "" + transaccion.getoRespuesta_iso().getId_transaccion();
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        columns = new ArrayList<>();

                        colTemp = new ColumnDataFormatPrint(12, "REFERENCIA:", EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        strtotal = "" + transaccion.getoRespuesta_iso().getReferencia();
                        colTemp = new ColumnDataFormatPrint(20, strtotal, EnumAlineacion.IZQUIERDA);
                        columns.add(colTemp);

                        columnTemp = new ColumnStructurePrint(columns);
                        linea = herramientasImpresion.getRowString(columnTemp);
                        data.add(linea);

                        linea = herramientasImpresion.getDividerLine(EnumTipoDivision._DEFAULT, null);
                        data.add(linea);

                        break;
                    // Other payment forms add nothing after the total.
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
