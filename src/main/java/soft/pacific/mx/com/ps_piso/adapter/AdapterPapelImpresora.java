/*
 * Fills a spinner-style list with EnumPapelImpresora values, one row_item_impresora_pinpad row per
 * position. Unlike the brand and model adapters, no position is treated as a hint, so every row,
 * including position 0, gets the printer glyph in the icon font and the value's getDescripcion
 * text. getItemId returns the position.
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

import pacificsoft.com.pslibimpresoras.Enum.EnumPapelImpresora;

import soft.pacific.mx.com.ps_piso.R;

public class AdapterPapelImpresora extends BaseAdapter {

    private List<EnumPapelImpresora> listPapelImpresora;

    private Context context;

    public AdapterPapelImpresora(List<EnumPapelImpresora> listPapelImpresora, Context context) {
        this.listPapelImpresora=listPapelImpresora;
        this.context=context;
    }


    public List<EnumPapelImpresora> getListImpresora() {
        return listPapelImpresora;
    }

    public void setListImpresora(List<EnumPapelImpresora> listPapelImpresora) {
        // Replaces the list without notifying observers, so the caller must call
        // notifyDataSetChanged afterward.
        this.listPapelImpresora = listPapelImpresora;
    }

    @Override
    public int getCount() {
        return getListImpresora().size();
    }

    @Override
    public EnumPapelImpresora getItem(int position) {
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
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View vista = layoutInflater.inflate(R.layout.row_item_impresora_pinpad, parent, false);

        spinnerLblNombreDispositivo=(TextView)vista.findViewById(R.id.spinnerLblNombreDispositivo);
        spinnerLblMacDispositivo=(TextView)vista.findViewById(R.id.spinnerLblMacDispositivo);
        lblIconImpresora=(TextView)vista.findViewById(R.id.lblIconImpresoraPinpad);

        LinearLayout layout = (LinearLayout)vista.findViewById(R.id.lyItemImpresoraPinpad);

        // The glyph only appears as an icon because the icon typeface is set before the text.
        lblIconImpresora.setTypeface(getFontIcon());
        lblIconImpresora.setText(R.string.icon_print);
        spinnerLblNombreDispositivo.setText(listPapelImpresora.get(position).getDescripcion());
        // The MAC label stays hidden, so each row shows only the icon and the description.
        spinnerLblMacDispositivo.setVisibility(View.GONE);

        return vista;
    }

    public Typeface getFontIcon() {
        // Each call reads the font file from the app assets and builds a new Typeface, once for
        // every row bound.
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }
}
