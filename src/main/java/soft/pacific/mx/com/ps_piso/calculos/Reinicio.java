/*
 * Holds two static checks. Reiniciar resets the local surtido record when its stored date is not
 * today's. getBatteryPercentage reads the battery level and, below 5 percent, warns the user,
 * closes the caja through the web service and relaunches the app's launch activity.
 */
package soft.pacific.mx.com.ps_piso.calculos;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import soft.pacific.mx.com.ps_piso.Model.SurtidoPiso;
import soft.pacific.mx.com.ps_piso.localmanager.DbLocalManager;
import soft.pacific.mx.com.ps_piso.mensajeToScreen.MensajeClass;
import soft.pacific.mx.com.ps_piso.serviciosweb.AMTBasicHttpBinding_IService;

public class Reinicio {
    //Reiniciar la extencion de surtido
    public static void Reiniciar(DbLocalManager db, SurtidoPiso c) {
        //FECHA
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendario = Calendar.getInstance();
        Date fechaactual = calendario.getTime();
        // Both dates are compared as dd/MM/yyyy strings, so the stored Fecha must use this exact
        // pattern or the record is reset on every call.
        String fechaHoy = dateFormat.format(fechaactual);
        //COMPARA
        if (!fechaHoy.equals(c.getFecha()))
            db.reinicio(c.getId());
    }

    public static void getBatteryPercentage(final Context context,final String caja,final AMTBasicHttpBinding_IService serv) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the last sticky battery broadcast, or
        // null if there is none.
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // With level 42 and scale 100 this gives 42. With no broadcast both are -1, which gives
        // 100, so the logout is skipped.
        float batteryPct = level / (float) scale;
        int Bat = (int) (batteryPct * 100);
        if (Bat < 5) {
            MensajeClass.toast(context, "Tu nivel de bateria es muy bajo, debido a esto se necesita cerrar sesi\u00f3n").show();
            try {
                serv.CajasCerrar(caja);
                Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
