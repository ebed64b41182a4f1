// Stand-in for the printer library's model lists (the maker's own library, not served): the models of each brand.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumModeloImpresora {
    ECLINE_PORTATIL_58MM(EnumMarcaImpresora.IMPRESORA_ECLine, 1, "EC Line portátil 58 mm"),
    ECLINE_PORTATIL_80MM(EnumMarcaImpresora.IMPRESORA_ECLine, 2, "EC Line portátil 80 mm"),
    STAR_SM_S220I(EnumMarcaImpresora.IMPRESORA_STAR, 1, "Star SM-S220i"),
    STAR_SM_L200(EnumMarcaImpresora.IMPRESORA_STAR, 2, "Star SM-L200");

    private EnumMarcaImpresora marca;
    private int idModelo;
    private String descripcion;

    EnumModeloImpresora(EnumMarcaImpresora marca, int idModelo, String descripcion) {
        this.marca = marca;
        this.idModelo = idModelo;
        this.descripcion = descripcion;
    }

    public EnumMarcaImpresora getMarca() {
        return marca;
    }

    public int getIdModelo() {
        return idModelo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
