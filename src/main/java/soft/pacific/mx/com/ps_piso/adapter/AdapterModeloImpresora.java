/*
 * Fills a spinner-style list with ModeloImpresora entries, each drawn from
 * row_item_impresora_pinpad. Position 0 is styled as a hint: hint text appearance, no icon and
 * zero padding. Every other row shows a printer glyph in the icon font returned by getFontIcon.
 * Both branches show the entry's getDescripcion text and hide the MAC label. getItemId returns the
 * position itself.
 */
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

import pacificsoft.com.pslibimpresoras.Modelo.ModeloImpresora;

import soft.pacific.mx.com.ps_piso.R;

public class AdapterModeloImpresora extends BaseAdapter {

    private List<ModeloImpresora> listModeloImpresora;

    private Context context;

    private int DEFAULT_IMG = R.drawable.logo_pacificsoft;

    public AdapterModeloImpresora(List<ModeloImpresora> listModeloImpresora, Context context) {
        this.listModeloImpresora=listModeloImpresora;
        this.context=context;
    }


    public List<ModeloImpresora> getListImpresora() {
        return listModeloImpresora;
    }

    public void setListImpresora(List<ModeloImpresora> listModeloImpresora) {
        // Swaps the backing list without calling notifyDataSetChanged, so the caller must call it
        // for the spinner to refresh.
        this.listModeloImpresora = listModeloImpresora;
    }

    @Override
    public int getCount() {
        return getListImpresora().size();
    }

    @Override
    public ModeloImpresora getItem(int position) {
        return getListImpresora().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView spinnerLblMacDispositivo, spinnerLblNombreDispositivo, lblIconImpresora;
        LinearLayout lyRowItem;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because the row is inflated on every call, the hint styling for position 0 never carries
        // over to other rows.
        View vista = layoutInflater.inflate(R.layout.row_item_impresora_pinpad, parent, false);

        spinnerLblNombreDispositivo=(TextView)vista.findViewById(R.id.spinnerLblNombreDispositivo);
        spinnerLblMacDispositivo=(TextView)vista.findViewById(R.id.spinnerLblMacDispositivo);
        lblIconImpresora=(TextView)vista.findViewById(R.id.lblIconImpresoraPinpad);
        lyRowItem = (LinearLayout)vista.findViewById(R.id.lyItemImpresoraPinpad);

        // The first item is shown as a hint, without icon or padding
        if (position == 0) {
            lblIconImpresora.setVisibility(View.GONE);
            // The hint look comes from the hintItemStyleSpinner style applied through this
            // Context-taking setTextAppearance overload.
            spinnerLblNombreDispositivo.setTextAppearance(context, R.style.hintItemStyleSpinner);
            spinnerLblNombreDispositivo.setText(listModeloImpresora.get(position).getDescripcion());
            spinnerLblMacDispositivo.setVisibility(View.GONE);

            lyRowItem.setPadding(0,0,0,0);
        } else {
            // Non-hint rows keep the layout's default padding and show the printer glyph in the
            // icon typeface.
            lblIconImpresora.setTypeface(getFontIcon());
            lblIconImpresora.setText(R.string.icon_print);
            spinnerLblNombreDispositivo.setText(listModeloImpresora.get(position).getDescripcion());
            spinnerLblMacDispositivo.setVisibility(View.GONE);
        }


        return vista;
    }

    public Typeface getFontIcon() {
        // Each call reads the font file from the app assets and builds a new Typeface.
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }
}
