// Stand-in for the printer library's ColumnStructurePrint (the maker's own library, not served): the columns of one ticket row.
package pacificsoft.com.pslibimpresoras.Modelo;

import java.util.List;

public class ColumnStructurePrint {
    private List<ColumnDataFormatPrint> columnas;

    public ColumnStructurePrint(List<ColumnDataFormatPrint> columnas) {
        this.columnas = columnas;
    }

    public List<ColumnDataFormatPrint> getColumnas() {
        return columnas;
    }
}
