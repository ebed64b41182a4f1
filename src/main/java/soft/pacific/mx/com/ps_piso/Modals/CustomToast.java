/*
 * Declares a showToast method that takes the alert message as text.
 */
package soft.pacific.mx.com.ps_piso.Modals;

public class CustomToast {
    public void showToast(String msjAlerta) {
    }
}
