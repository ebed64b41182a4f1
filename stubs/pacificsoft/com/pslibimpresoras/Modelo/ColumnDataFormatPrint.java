// Stand-in for the printer library's ColumnDataFormatPrint (the maker's own library, not served): one column of a ticket row.
package pacificsoft.com.pslibimpresoras.Modelo;

import pacificsoft.com.pslibimpresoras.Enum.EnumAlineacion;

public class ColumnDataFormatPrint {
    private int ancho;
    private String texto;
    private EnumAlineacion alineacion;

    public ColumnDataFormatPrint(int ancho, String texto, EnumAlineacion alineacion) {
        this.ancho = ancho;
        this.texto = texto;
        this.alineacion = alineacion;
    }

    public int getAncho() {
        return ancho;
    }

    public String getTexto() {
        return texto;
    }

    public EnumAlineacion getAlineacion() {
        return alineacion;
    }
}
