// Stand-in for the printer library's HerramientasImpresion (the maker's own library, not served): lays out ticket rows and divider lines.
package pacificsoft.com.pslibimpresoras;

import pacificsoft.com.pslibimpresoras.Enum.EnumAlineacion;
import pacificsoft.com.pslibimpresoras.Enum.EnumPapelImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumTipoDivision;
import pacificsoft.com.pslibimpresoras.Modelo.ColumnDataFormatPrint;
import pacificsoft.com.pslibimpresoras.Modelo.ColumnStructurePrint;

public class HerramientasImpresion {
    private EnumPapelImpresora papel;

    public HerramientasImpresion(EnumPapelImpresora papel) {
        this.papel = papel;
    }

    public String getRowString(ColumnStructurePrint estructura) {
        StringBuilder linea = new StringBuilder();
        for (ColumnDataFormatPrint columna : estructura.getColumnas()) {
            String texto = columna.getTexto() == null ? "" : columna.getTexto();
            int ancho = columna.getAncho();
            if (texto.length() >= ancho) {
                linea.append(texto, 0, ancho);
                continue;
            }
            int falta = ancho - texto.length();
            int izquierda = columna.getAlineacion() == EnumAlineacion.DERECHA ? falta
                    : columna.getAlineacion() == EnumAlineacion.CENTRADO ? falta / 2 : 0;
            linea.append(espacios(izquierda)).append(texto).append(espacios(falta - izquierda));
        }
        return linea.toString();
    }

    public String getDividerLine(EnumTipoDivision tipoDivision, Character caracter) {
        return new String(new char[papel.getCantidadCaracteres()]).replace('\0', caracter == null ? '-' : caracter);
    }

    private static String espacios(int cantidad) {
        return new String(new char[cantidad]).replace('\0', ' ');
    }
}
