/*
 * Reports whether a usable network exists by asking the system ConnectivityManager for the active
 * network, and treats a missing service or no active network as no network.
 */
package soft.pacific.mx.com.ps_piso.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
    /**
     * True while the device has a connected network.
     */
    public boolean isNetDisponible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm != null ? cm.getActiveNetworkInfo() : null;
        return red != null && red.isConnected();
    }
}
