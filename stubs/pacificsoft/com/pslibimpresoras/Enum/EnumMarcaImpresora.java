// Stand-in for the printer library's EnumMarcaImpresora (the maker's own library, not served): printer brands, the first one meaning no printer.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumMarcaImpresora {
    SIN_IMPRESORA(0, "Sin impresora"),
    IMPRESORA_ECLine(1, "EC Line"),
    IMPRESORA_STAR(2, "Star");

    private int id;
    private String clave;

    EnumMarcaImpresora(int id, String clave) {
        this.id = id;
        this.clave = clave;
    }

    public int getId() {
        return id;
    }

    public String getClave() {
        return clave;
    }
}
