/*
 * Shows a list of Usuario objects as itemusuario rows with the user name and a foto text drawn in
 * the icon font. eliminarItem removes an entry from the same list object the constructor received
 * and then calls notifyDataSetChanged so the widget redraws. getItemId uses each user's own id.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.R;

public class AdapterUsuario extends BaseAdapter{
    List<Usuario> lstUsuario=null;
    Context context=null;

    public AdapterUsuario(List<Usuario> lstUsuario, Context context) {
        this.lstUsuario = lstUsuario;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lstUsuario.size();
    }

    @Override
    public Usuario getItem(int position) {
        return lstUsuario.get(position);
    }

    /**
     * List.remove(int) deletes by index and throws for an out-of-range position; the caller's list
     * is changed too, since the adapter holds that same reference.
     */
    public void eliminarItem(int position){
        lstUsuario.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position must be in range, because getItem reads straight from the list.
        return getItem(position).getId();
    }

    public Typeface getFontIcon(){
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView usuario,foto;
        LayoutInflater inflater=LayoutInflater.from(context);
        View vista=inflater.inflate(R.layout.itemusuario, parent, false);
        usuario=(TextView)vista.findViewById(R.id.txtusuario);
        // foto is a TextView, so the user's picture is a text value drawn in the icon typeface,
        // not a bitmap.
        foto=(TextView)vista.findViewById(R.id.imgitem);
        usuario.setText(lstUsuario.get(position).getUsuario());
        foto.setTypeface(getFontIcon());
        foto.setText(lstUsuario.get(position).getFoto());
        return vista;
    }
}
