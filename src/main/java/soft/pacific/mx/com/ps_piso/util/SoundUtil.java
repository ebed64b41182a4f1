package soft.pacific.mx.com.ps_piso.util;

import android.content.Context;

/**
 * Sound helper of the Surtir screen; the screen only creates it.
 */
public class SoundUtil {
    private Context context;

    public SoundUtil(Context context) {
        this.context = context;
    }
}
