// Stand-in for the printer library's ModeloImpresora (the maker's own library, not served): a printer model of one brand.
package pacificsoft.com.pslibimpresoras.Modelo;

import java.io.Serializable;
import java.util.Objects;

import pacificsoft.com.pslibimpresoras.Enum.EnumModeloImpresoraECLine;
import pacificsoft.com.pslibimpresoras.Enum.EnumModeloImpresoraStar;

public class ModeloImpresora implements Serializable {
    private String descripcion;
    private EnumModeloImpresoraECLine enumModeloImpresoraECLine;
    private EnumModeloImpresoraStar enumModeloImpresoraStar;

    public ModeloImpresora(String descripcion, EnumModeloImpresoraECLine enumModeloImpresoraECLine, EnumModeloImpresoraStar enumModeloImpresoraStar) {
        this.descripcion = descripcion;
        this.enumModeloImpresoraECLine = enumModeloImpresoraECLine;
        this.enumModeloImpresoraStar = enumModeloImpresoraStar;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public EnumModeloImpresoraECLine getEnumModeloImpresoraECLine() {
        return enumModeloImpresoraECLine;
    }

    public EnumModeloImpresoraStar getEnumModeloImpresoraStar() {
        return enumModeloImpresoraStar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModeloImpresora)) return false;
        ModeloImpresora otro = (ModeloImpresora) o;
        return enumModeloImpresoraECLine == otro.enumModeloImpresoraECLine && enumModeloImpresoraStar == otro.enumModeloImpresoraStar;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enumModeloImpresoraECLine, enumModeloImpresoraStar);
    }
}
