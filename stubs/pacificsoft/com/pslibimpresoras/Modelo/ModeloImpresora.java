// Stand-in for the printer library's ModeloImpresora (the maker's own library, not served): a printer model of one brand.
package pacificsoft.com.pslibimpresoras.Modelo;

import java.io.Serializable;
import java.util.Objects;

import pacificsoft.com.pslibimpresoras.Enum.EnumMarcaImpresora;
import pacificsoft.com.pslibimpresoras.Enum.EnumModeloImpresora;

public class ModeloImpresora implements Serializable {
    private String descripcion;
    private EnumModeloImpresora modelo;

    /** modelo null is the hint of the model list. */
    public ModeloImpresora(String descripcion, EnumModeloImpresora modelo) {
        this.descripcion = descripcion;
        this.modelo = modelo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public EnumModeloImpresora getModelo() {
        return modelo;
    }

    public EnumModeloImpresora getEnumModeloImpresoraECLine() {
        return modelo != null && modelo.getMarca() == EnumMarcaImpresora.IMPRESORA_ECLine ? modelo : null;
    }

    public EnumModeloImpresora getEnumModeloImpresoraStar() {
        return modelo != null && modelo.getMarca() == EnumMarcaImpresora.IMPRESORA_STAR ? modelo : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModeloImpresora && modelo == ((ModeloImpresora) o).modelo;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(modelo);
    }
}
