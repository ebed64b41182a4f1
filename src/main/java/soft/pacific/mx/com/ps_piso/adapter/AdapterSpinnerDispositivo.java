package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import soft.pacific.mx.com.ps_piso.R;

/**
 * Spinner adapter in AdapterMarcaImpresora's style for the configuration lists: each row shows an
 * item's glyph, name and address (row_item_impresora_pinpad); position 0 is drawn as the hint.
 */
public abstract class AdapterSpinnerDispositivo<T> extends BaseAdapter {
    private List<T> lista;
    private Context context;

    public AdapterSpinnerDispositivo(List<T> lista, Context context) {
        this.lista = lista;
        this.context = context;
    }

    /**
     * The text shown for the item.
     */
    protected abstract String getNombre(T item);

    /**
     * The address shown under the name, or null for none.
     */
    protected abstract String getDireccion(T item);

    /**
     * The string resource id of the item's glyph, or 0 for none.
     */
    protected abstract int getIcono(T item);

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public T getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vista = LayoutInflater.from(context).inflate(R.layout.row_item_impresora_pinpad, parent, false);
        TextView lblNombre = (TextView) vista.findViewById(R.id.spinnerLblNombreDispositivo);
        TextView lblMac = (TextView) vista.findViewById(R.id.spinnerLblMacDispositivo);
        TextView lblIcono = (TextView) vista.findViewById(R.id.lblIconImpresoraPinpad);
        T item = getItem(position);
        lblNombre.setText(getNombre(item));
        if (position == 0) {
            lblIcono.setVisibility(View.GONE);
            lblMac.setVisibility(View.GONE);
            lblNombre.setTextAppearance(context, R.style.hintItemStyleSpinner);
            ((LinearLayout) vista.findViewById(R.id.lyItemImpresoraPinpad)).setPadding(0, 0, 0, 0);
        } else {
            if (getIcono(item) != 0) {
                lblIcono.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
                lblIcono.setText(getIcono(item));
            } else {
                lblIcono.setVisibility(View.GONE);
            }
            if (getDireccion(item) != null) {
                lblMac.setText(getDireccion(item));
            } else {
                lblMac.setVisibility(View.GONE);
            }
        }
        return vista;
    }
}
