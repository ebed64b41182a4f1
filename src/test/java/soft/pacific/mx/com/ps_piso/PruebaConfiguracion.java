/*
 * Shared helpers for ConfiguracionActivity tests. They open the screen directly or through the
 * admin login, then fill text fields, tap views and pick spinner rows by view id. Taps and
 * selections call terminar afterwards, so the asserts see finished background work. escribir does
 * not call it, so the next tap runs anything left queued.
 */
package soft.pacific.mx.com.ps_piso;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the tests of ConfiguracionActivity. */
public abstract class PruebaConfiguracion extends PruebaPiso {
    protected ConfiguracionActivity abrir() {
        ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
        // Runs the work the screen starts on creation before the test touches it.
        terminar();
        return c;
    }

    protected ConfiguracionActivity abrirComoAdmin() throws ClassNotFoundException {
        // The admin sign-in starts the settings screen, which abrirSiguiente builds from the
        // started intent.
        return abrirSiguiente(entrar("admin", "admin123"));
    }

    /** A new form with the service URL checked, box 1 and warehouse 10 chosen. */
    protected ConfiguracionActivity abrirConCajaYAlmacen() {
        ConfiguracionActivity c = abrir();
        validarUrl(c);
        elegir(c, R.id.spinCajas, 1);
        elegir(c, R.id.spinAlmacen, 1);
        return c;
    }

    protected void validarUrl(ConfiguracionActivity c) {
        escribir(c, R.id.txtEndpoint, url);
        tocar(c, R.id.lblIconSuccessConfiguracion);
    }

    protected void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    protected void tocar(Activity a, int id) {
        a.findViewById(id).performClick();
        terminar();
    }

    protected void elegir(Activity a, int id, int posicion) {
        ((Spinner) a.findViewById(id)).setSelection(posicion);
        terminar();
    }

    /**
     * isShown is false if the view or any of its ancestors is not visible, so a hidden container
     * also hides its children.
     */
    protected boolean visible(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /**
     * Compares resolved color values, looking the resource up through this activity's context.
     */
    protected boolean tieneColor(Activity a, int id, int color) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor() == ContextCompat.getColor(a, color);
    }

    protected Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The names shown in the spinner's rows. */
    protected List<String> filas(Activity a, int id) {
        Spinner s = spinner(a, id);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            // Each row is inflated anew through the adapter's getView, with no recycled view, to
            // read its device-name label.
            filas.add(((TextView) s.getAdapter().getView(i, null, s).findViewById(R.id.spinnerLblNombreDispositivo)).getText().toString());
        }
        return filas;
    }
}
