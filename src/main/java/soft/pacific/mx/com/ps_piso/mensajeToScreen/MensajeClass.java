/*
 * Wraps Toast.makeText with a long duration; callers must call show() on the returned toast.
 */
package soft.pacific.mx.com.ps_piso.mensajeToScreen;

import android.content.Context;
import android.widget.Toast;

public class MensajeClass {
    public static Toast toast(Context app,String texto)
    {
        return Toast.makeText(app, texto, Toast.LENGTH_LONG);
    }
}
