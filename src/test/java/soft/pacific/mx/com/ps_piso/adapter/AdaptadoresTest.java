/*
 * Builds one row from each list adapter and reads its text views. A user row shows the name, and
 * the photo string as a text glyph. A search row shows the id and the name, and getId gives that
 * row's id.
 */
package soft.pacific.mx.com.ps_piso.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soft.pacific.mx.com.ps_piso.Model.BuscadorGenerico;
import soft.pacific.mx.com.ps_piso.Model.Usuario;
import soft.pacific.mx.com.ps_piso.R;

@RunWith(RobolectricTestRunner.class)
public class AdaptadoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    private Usuario usuario(String nombre, String foto) {
        Usuario usuario = new Usuario();
        usuario.setUsuario(nombre);
        usuario.setFoto(foto);
        return usuario;
    }

    @Test
    public void usuariosMuestranNombreYGlifoYSeEliminan() {
        // The list is wrapped in an ArrayList so it can be removed from. After eliminarItem, the
        // test reads this same list and finds only Juan, which shows the removal reaches it.
        List<Usuario> usuarios = new ArrayList<>(Arrays.asList(usuario("Laura", "\u2714"), usuario("Juan", "\u2699")));
        AdapterUsuario adapter = new AdapterUsuario(usuarios, context);
        // No view is passed to reuse, so the adapter has to build a new row. Asking for position 1
        // shows that the row is read by index, not just from the first item.
        View fila = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Juan", texto(fila, R.id.txtusuario));
        assertEquals("\u2699", texto(fila, R.id.imgitem));
        adapter.eliminarItem(0);
        assertEquals(1, adapter.getCount());
        assertEquals("Juan", usuarios.get(0).getUsuario());
    }

    @Test
    public void buscadorMuestraIdYNombre() {
        AdapterBuscador adapter = new AdapterBuscador(Arrays.asList(new BuscadorGenerico("10", "Almacén Central")), context);
        View fila = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("10", texto(fila, R.id.txtid));
        assertEquals("Almacén Central", texto(fila, R.id.txtnombre));
        assertEquals("10", adapter.getId(0));
    }
}
