/*
 * Shows BuscadorGenerico records as buscadoritem rows, each with an id and a name. getItemId
 * returns 0 for every row, so callers read a record's string id through getId(position).
 * lstvRegresa is only stored and returned by its accessors.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.BuscadorGenerico;
import soft.pacific.mx.com.ps_piso.R;

public class AdapterBuscador extends BaseAdapter{

    List<BuscadorGenerico> listaDatos;
    ListView lstvRegresa;
    Context context;

    public ListView getLstvRegresa() {
        return lstvRegresa;
    }

    public void setLstvRegresa(ListView lstvRegresa) {
        this.lstvRegresa = lstvRegresa;
    }

    public AdapterBuscador(List<BuscadorGenerico> listaDatos, Context context) {
        this.listaDatos = listaDatos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listaDatos.size();
    }

    @Override
    public BuscadorGenerico getItem(int position) {
        return listaDatos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports 0, so this value cannot tell rows apart; use getId for the record's
        // key.
        return 0;
    }

    /**
     * The position must be within the list's bounds, or List.get throws.
     */
    public String getId(int position){
        return listaDatos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // Each call inflates a fresh row, so no state carries over from a previously shown row.
        View vista=inflater.inflate(R.layout.buscadoritem, parent, false);
        TextView id=(TextView)vista.findViewById(R.id.txtid);
        TextView nombre=(TextView)vista.findViewById(R.id.txtnombre);
        id.setText(listaDatos.get(position).getId());
        nombre.setText(listaDatos.get(position).getNombre());
        return vista;
    }
}
