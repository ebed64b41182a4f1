// Stand-in for the printer library's EnumPapelImpresora (the maker's own library, not served): paper widths and the characters on a line.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumPapelImpresora {
    PAPEL_58MM(1, "58 mm", 32),
    PAPEL_80MM(2, "80 mm", 48);

    private int id;
    private String descripcion;
    private int cantidadCaracteres;

    EnumPapelImpresora(int id, String descripcion, int cantidadCaracteres) {
        this.id = id;
        this.descripcion = descripcion;
        this.cantidadCaracteres = cantidadCaracteres;
    }

    public int getId() {
        return id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getCantidadCaracteres() {
        return cantidadCaracteres;
    }
}
