// Stand-in for the printer library's EnumTipoDivision (the maker's own library, not served): kind of divider line.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumTipoDivision {
    _DEFAULT
}
