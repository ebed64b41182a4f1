// Stand-in for the printer library's EC Line model list (the maker's own library, not served).
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumModeloImpresoraECLine {
    PORTATIL_58MM(1, "EC Line portátil 58 mm"),
    PORTATIL_80MM(2, "EC Line portátil 80 mm");

    private int idModelo;
    private String descripcion;

    EnumModeloImpresoraECLine(int idModelo, String descripcion) {
        this.idModelo = idModelo;
        this.descripcion = descripcion;
    }

    public int getIdModelo() {
        return idModelo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
