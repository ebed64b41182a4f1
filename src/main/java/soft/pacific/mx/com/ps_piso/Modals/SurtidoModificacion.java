/*
 * Shows one Articulo line in a dialog where the user can change its quantity or remove it. Before
 * showing, the caller sets the article, a SurtirActivity as act, and the screen size. onCreateView
 * fills the views from the article and wires the listeners, and onResume sizes the window.
 * Quantity edits go straight into the shared Articulo, and the importe is redrawn as the user
 * types. btnM or the Done key hands the same object to SurtirActivity.Modificar. btnE asks for
 * confirmation, then calls SurtirActivity.Eliminar and closes.
 */
package soft.pacific.mx.com.ps_piso.Modals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import soft.pacific.mx.com.ps_piso.Model.Articulo;
import soft.pacific.mx.com.ps_piso.R;
import soft.pacific.mx.com.ps_piso.SurtirActivity;

public class SurtidoModificacion extends DialogFragment {

    TextView txtproducto;
    TextView txtprecio;
    TextView txtcodigo;
    TextView txtunidad;
    EditText txtCantidad;
    TextView txtExistencia;
    TextView txtImporte;
    TextView txtprecioart ;
    ImageView imagen;
    Activity act;
    Button btnM, btnC, btnE;
    View vista;
    /**
     * The line being edited, shared with the caller: the listeners change its quantity in place,
     * so the caller's object sees every edit.
     */
    Articulo articulo = null;
    private EditText editText;
    /**
     * Given by the caller through the setters. onResume sizes the window from them, so they must
     * be set before the dialog resumes.
     */
    private int screenwidth=0;
    private int screenheight=0;
    public SurtidoModificacion() {
        // Requires empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar. A window feature has to be requested before the dialog's content is
        // set, which is why it happens here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onResume() {
        // That device model gets a fixed 320x440 size. Elsewhere the dialog uses the size given
        // through the setters, less 20 px of width and 200 px of height; a 720x1280 screen gives
        // 700x1080. A dialog that closed itself in onCreateView has no window.
        if(getDialog() != null){
            if(Build.MODEL.equals("ww808_emmc")){
                getDialog().getWindow().setLayout(320,440);
            }else{
                getDialog().getWindow().setLayout(screenwidth-20, screenheight-200);
            }
        }
        super.onResume();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (articulo == null) {
            // Rebuilt by the system through the empty constructor (after a rotation, say): the
            // line it edited is gone, so it closes with no window.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }
        // attachToRoot is false because the DialogFragment places the returned view itself.
        vista = inflater.inflate(R.layout.surtidomodificar, container,false);

        btnM =vista.findViewById(R.id.btnM);
        btnC =vista.findViewById(R.id.btnC);
        btnE =vista.findViewById(R.id.btnE);
        txtcodigo=vista.findViewById(R.id.txtcodM);
        txtprecio=vista.findViewById(R.id.txtprecioM);
        txtunidad=vista.findViewById(R.id.txtUnidadM);
        txtproducto=vista.findViewById(R.id.txtDescrM);
        txtCantidad =vista.findViewById(R.id.txtcantM);
        txtExistencia =vista.findViewById(R.id.txtExistencia);
        txtImporte =vista.findViewById(R.id.txtImporteM);
        imagen = vista.findViewById(R.id.imgArtM);
        txtcodigo.setText(articulo.getCod());
        txtCantidad.setText(String.valueOf(articulo.getCantidad()));
        txtunidad.setText(articulo.getUnidad());
        // getPrecio also rewrites the article's stored price into es-MX currency text, and
        // getStrImporte recomputes the importe from that price.
        txtprecio.setText(articulo.getPrecio());
        txtproducto.setText(articulo.getDescripcion());
        txtImporte.setText(articulo.getStrImporte());
        txtExistencia.setText(articulo.getExistencia());
        // The Done key or Enter commits the quantity as btnM does. The listeners are attached
        // after the setText calls above, so filling the fields fires no text change and leaves the
        // quantity as loaded.
        txtCantidad.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the key code is read only when an
                // event is present.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String cantArticulo = txtCantidad.getText().toString();
                    if(leerCantidad(cantArticulo) == null){
                        Toast.makeText(getActivity(),"Cantidad no puede ser vacia", Toast.LENGTH_LONG).show();
                    }else{
                        // Parses the same text that leerCantidad just accepted, so it gets a valid
                        // number here.
                        articulo.setCantidad(Double.parseDouble(cantArticulo.equals("")?"0":txtCantidad.getText().toString()));
                        txtImporte.setText(articulo.getImporte().toString());
                        ((SurtirActivity)act).Modificar(articulo);
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default Done
                // handling still runs.
                return false;
            }
        });
        // Recomputes the importe on every keystroke and writes the quantity straight into
        // articulo. Empty text is taken as quantity 1 for this preview; text that is not a number
        // yet, such as "." alone, leaves both as they are.
        txtCantidad.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s,int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultadoString;
                // Example: with a price of $10.00, clearing the field shows 10.0 and typing 2.5
                // shows 25.0. This importe is plain Double text, not currency.
                if(String.valueOf(s).equals("")){
                    resultadoString = "1";
                }else{resultadoString = String.valueOf(s);}
                Double cantidad = leerCantidad(resultadoString);
                if (cantidad == null) {
                    return;
                }
                articulo.setCantidad(cantidad);
                txtImporte.setText(articulo.getImporte().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Commits the typed quantity to the activity. Empty input, or input that is not a number,
        // is rejected with a toast, the same as the Done key.
        btnM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cantArticulo = txtCantidad.getText().toString();
                if(leerCantidad(cantArticulo) == null){
                    Toast.makeText(getActivity(),"Cantidad no puede ser vacia", Toast.LENGTH_LONG).show();
                }else{
                    // leerCantidad has already parsed this text, so parseDouble gets a valid
                    // number.
                    articulo.setCantidad(Double.parseDouble(cantArticulo));
                    txtImporte.setText(articulo.getImporte().toString());
                    ((SurtirActivity)act).Modificar(articulo);
                }
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling Modificar. A quantity the watcher already wrote into
                // articulo stays there.
                SurtidoModificacion.this.dismiss();
            }
        });
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is built on act, and setCancelable(false) means only its two
                // buttons close it.
                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(act);
                dialogo1.setTitle("Importante");
                dialogo1.setMessage("¿ Elimina este articulo ?");
                dialogo1.setCancelable(false);
                dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                        ((SurtirActivity) act).Eliminar(articulo);
                        // After Eliminar, closes the confirmation and then this dialog.
                        dialogo1.dismiss();
                        SurtidoModificacion.this.dismiss();
                    }
                });
                dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int id) {
                        dialogo1.dismiss();
                    }
                });
                dialogo1.show();
            }
        });

        byte[] imageAsBytes = null;
        // The Articulo constructor sets imagen to 0 when the article holds base64 image text, and
        // to a drawable id otherwise, so one of these branches normally applies.
        if(articulo.getStrImg() != "" && articulo.getImagen()==0){
            // Base64.decode throws IllegalArgumentException on malformed text. decodeByteArray
            // returns null for bytes that are not an image, which leaves the view blank.
            imageAsBytes = Base64.decode(articulo.getStrImg(), Base64.DEFAULT);
            imagen.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        }else if(articulo.getImagen()>0){
            // A drawable resource id, such as the logo the constructor falls back to.
            imagen.setImageResource(articulo.getImagen());
        }


        return vista;
    }

    /**
     * The typed quantity, or null when the text is empty or not a number, such as "." alone.
     */
    private Double leerCantidad(String texto) {
        try {
            return Double.valueOf(texto);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public Activity getAct() {
        return act;
    }

    /**
     * Must be a SurtirActivity, because the listeners cast act to it to call Modificar and
     * Eliminar.
     */
    public void setAct(Activity act) {
        this.act = act;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    /**
     * Call before showing: with no article, onCreateView closes the dialog at once.
     */
    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }
}
