// Stand-in for the printer library's Star model list (the maker's own library, not served).
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumModeloImpresoraStar {
    SM_S220I(1, "Star SM-S220i"),
    SM_L200(2, "Star SM-L200");

    private int idModelo;
    private String descripcion;

    EnumModeloImpresoraStar(int idModelo, String descripcion) {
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
