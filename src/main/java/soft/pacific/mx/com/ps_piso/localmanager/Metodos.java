package soft.pacific.mx.com.ps_piso.localmanager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Metodos {
    /**
     * Version of the dbSurtido database. DbLocalManager.onUpgrade knows the steps from 1 and 2.
     */
    public int version = 3;

    /**
     * An amount as the ticket prints it: two decimals and thousands separated, 1234.5 gives
     * "1,234.50".
     */
    public String formato(double importe) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(importe);
    }
}
