/*
 * Holds a single package-private msj string and declares no methods.
 */
package soft.pacific.mx.com.ps_piso.Model;

public class ValidarConexion {
    String msj;
}
