// Stand-in for the printer library's EnumAlineacion (the maker's own library, not served): alignment of a column.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumAlineacion {
    IZQUIERDA,
    CENTRADO,
    DERECHA
}
