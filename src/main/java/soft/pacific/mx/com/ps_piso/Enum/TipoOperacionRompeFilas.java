/*
 * Plain constants with SIN_DEFINIR declared first, so its ordinal is 0.
 */
package soft.pacific.mx.com.ps_piso.Enum;

public enum TipoOperacionRompeFilas {
    SIN_DEFINIR,GUARDAMOVIMIENTO, PAGONOTAVENTA, PAGOTARJETA, GUARDAVENTA, EFECTIVO;
}
