/*
 * Fills a spinner-style list with EnumMarcaImpresora values, each drawn from
 * row_item_impresora_pinpad. Position 0 is styled as a hint: hint text appearance, no icon and
 * zero padding. Every other row shows a printer glyph in the icon font returned by getFontIcon.
 * Both branches show the value's getClave text and hide the MAC label. getItemId returns the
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

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;

import soft.pacific.mx.com.ps_piso.R;

public class AdapterMarcaImpresora extends BaseAdapter {
    private List<EnumMarcaImpresora> listMarcaImpresora;

    private Context context;

    public AdapterMarcaImpresora(List<EnumMarcaImpresora> listMarcaImpresora, Context context) {
        this.listMarcaImpresora=listMarcaImpresora;
        this.context=context;
    }


    public List<EnumMarcaImpresora> getListImpresora() {
        return listMarcaImpresora;
    }

    public void setListImpresora(List<EnumMarcaImpresora> listMarcaImpresora) {
        this.listMarcaImpresora = listMarcaImpresora;
    }

    @Override
    public int getCount() {
        return getListImpresora().size();
    }

    @Override
    public EnumMarcaImpresora getItem(int position) {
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
        // Because the row is inflated on every call, the hint styling set for position 0 never
        // carries over to other rows.
        View vista = layoutInflater.inflate(R.layout.row_item_impresora_pinpad, parent, false);

        spinnerLblNombreDispositivo=(TextView)vista.findViewById(R.id.spinnerLblNombreDispositivo);
        spinnerLblMacDispositivo=(TextView)vista.findViewById(R.id.spinnerLblMacDispositivo);
        lblIconImpresora=(TextView)vista.findViewById(R.id.lblIconImpresoraPinpad);
        lyRowItem = (LinearLayout)vista.findViewById(R.id.lyItemImpresoraPinpad);

        // The first item is shown as a hint, without icon or padding
        if (position == 0) {
            // Hiding the icon with GONE also removes the space it would take up.
            lblIconImpresora.setVisibility(View.GONE);
            spinnerLblNombreDispositivo.setTextAppearance(context, R.style.hintItemStyleSpinner);
            spinnerLblNombreDispositivo.setText(listMarcaImpresora.get(position).getClave());
            spinnerLblMacDispositivo.setVisibility(View.GONE);

            lyRowItem.setPadding(0,0,0,0);
        } else {
            // The icon text is shown in the icon typeface, and every non-hint row loads that
            // typeface again through getFontIcon.
            lblIconImpresora.setTypeface(getFontIcon());
            lblIconImpresora.setText(R.string.icon_print);
            spinnerLblNombreDispositivo.setText(listMarcaImpresora.get(position).getClave());
            // The MAC label is hidden in both branches, so only the key text is ever visible.
            spinnerLblMacDispositivo.setVisibility(View.GONE);
        }


        return vista;
    }

    public Typeface getFontIcon() {
        // Each call reads the font file from the app assets and builds a new Typeface.
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }





}
