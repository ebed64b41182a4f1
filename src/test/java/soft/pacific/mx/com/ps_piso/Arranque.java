package soft.pacific.mx.com.ps_piso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README), not part of the test suite: the back-end stand-in on 127.0.0.1, then the
 * launcher under Robolectric, each activity the app starts opened in turn as the system would, and a
 * screenshot of the screen on top.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaPiso {
    @Test
    public void iniciar() throws Exception {
        System.out.println("Servicio de la tienda: " + url);
        Activity arriba = Robolectric.buildActivity(LoginActivity.class).setup().get();
        terminar();
        Intent siguiente;
        while ((siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
            arriba = Robolectric.buildActivity(clase, siguiente).setup().get();
            terminar();
        }
        View decor = arriba.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(imagen));
        File archivo = new File("target/pantalla.png").getAbsoluteFile();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println(arriba.getClass().getSimpleName() + " en pantalla: " + archivo);
    }
}
