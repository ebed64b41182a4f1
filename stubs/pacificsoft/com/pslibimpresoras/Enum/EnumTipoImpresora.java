// Stand-in for the printer library's EnumTipoImpresora (the maker's own library, not served): how the printer is connected.
package pacificsoft.com.pslibimpresoras.Enum;

public enum EnumTipoImpresora {
    BLUETOOTH(1);

    private int id;

    EnumTipoImpresora(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
