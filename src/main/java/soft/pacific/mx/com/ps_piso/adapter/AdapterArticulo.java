/*
 * Turns a list of Articulo objects into rows for a list widget, inflating one row_itemart view per
 * position. getCount, getItem and getView read the list through getListaArticulo, so a list passed
 * to setListaArticulo is what every later call sees. getItemId reuses the article's own id. Each
 * row gets the article's text fields and an image taken from a Base64 string or a drawable
 * resource id.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.Articulo;
import soft.pacific.mx.com.ps_piso.R;

public class AdapterArticulo extends BaseAdapter {
    private List<Articulo> listaArticulo;
    private Context context;

    private int DEFAULT_IMG = R.drawable.logo_pacificsoft;

    public AdapterArticulo(List<Articulo> listaArticulo, Context context) {
        this.listaArticulo=listaArticulo;
        this.context=context;

    }


    public List<Articulo> getListaArticulo() {
        return listaArticulo;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to call it
     * for the widget to redraw.
     */
    public void setListaArticulo(List<Articulo> listaArticulo) {
        this.listaArticulo = listaArticulo;
    }

    @Override
    public int getCount() {
        return getListaArticulo().size();
    }

    @Override
    public Articulo getItem(int position) {
        return getListaArticulo().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position must lie in 0..getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtcodigo,txtprecio,txtproducto,txtcantidad,txtImporte,txtExistencia,txtunidad;
        ImageView imagen;
        LayoutInflater inflater=LayoutInflater.from(context);
        // With attachToRoot false, parent only supplies layout params and the list widget attaches
        // the row itself.
        View vista=inflater.inflate(R.layout.row_itemart,parent,false);
        txtcodigo=(TextView)vista.findViewById(R.id.txtcod);
        txtprecio=(TextView)vista.findViewById(R.id.txtprecio);
        txtunidad=(TextView)vista.findViewById(R.id.txtUnidad);
        txtproducto=(TextView)vista.findViewById(R.id.txtDescr);
        txtcantidad=(TextView)vista.findViewById(R.id.txtcant);
        txtImporte=(TextView)vista.findViewById(R.id.txtImporte);
        imagen=(ImageView)vista.findViewById(R.id.imgArt);

        txtExistencia=(TextView)vista.findViewById(R.id.txtExistencia);

        txtcodigo.setText(getListaArticulo().get(position).getCod());
        // String.valueOf turns the quantity into text; if it is an int, passing it straight to
        // setText would select the string-resource overload instead.
        txtcantidad.setText(String.valueOf(getListaArticulo().get(position).getCantidad()));
        txtunidad.setText(getListaArticulo().get(position).getUnidad());

        txtprecio.setText(getListaArticulo().get(position).getPrecio());

        txtproducto.setText(getListaArticulo().get(position).getDescripcion());
        txtImporte.setText(getListaArticulo().get(position).getStrImporte());
        txtExistencia.setText(listaArticulo.get(position).getExistencia());

        // Base64 image takes precedence when no drawable resource is set
        if(!"".equals(getListaArticulo().get(position).getStrImg())&&getListaArticulo().get(position).getImagen() == 0){
            byte[] byteImage = Base64.decode(getListaArticulo().get(position).getStrImg(), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, which leaves
            // the ImageView blank.
            Bitmap bmp = BitmapFactory.decodeByteArray(byteImage, 0 , byteImage.length);
            imagen.setImageBitmap(bmp);
        }else if(getListaArticulo().get(position).getImagen() > 0){
            imagen.setImageResource(getListaArticulo().get(position).getImagen());
        }

        return vista;
    }
}
