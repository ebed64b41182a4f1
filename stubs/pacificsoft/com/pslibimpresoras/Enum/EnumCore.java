// Stand-in for the printer library's EnumCore (the maker's own library, not served): lists and look-ups of brands, papers and models.
package pacificsoft.com.pslibimpresoras.Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pacificsoft.com.pslibimpresoras.Modelo.ModeloImpresora;

public class EnumCore {

    public List<EnumMarcaImpresora> getValuesEnumMarcaImpresora() {
        return new ArrayList<>(Arrays.asList(EnumMarcaImpresora.values()));
    }

    public List<EnumPapelImpresora> getValuesEnumPapelImpresora() {
        return new ArrayList<>(Arrays.asList(EnumPapelImpresora.values()));
    }

    public List<ModeloImpresora> getValuesModeloImpresora(EnumMarcaImpresora marca) {
        List<ModeloImpresora> lista = new ArrayList<>();
        lista.add(new ModeloImpresora("Seleccione el modelo", null));
        for (EnumModeloImpresora modelo : EnumModeloImpresora.values())
            if (modelo.getMarca() == marca) lista.add(new ModeloImpresora(modelo.getDescripcion(), modelo));
        return lista;
    }

    public EnumMarcaImpresora getMarcaImpresoraById(int id) {
        for (EnumMarcaImpresora marca : EnumMarcaImpresora.values())
            if (marca.getId() == id) return marca;
        return EnumMarcaImpresora.SIN_IMPRESORA;
    }

    public EnumPapelImpresora getPapelImpresoraById(int id) {
        for (EnumPapelImpresora papel : EnumPapelImpresora.values())
            if (papel.getId() == id) return papel;
        return EnumPapelImpresora.values()[0];
    }

    public ModeloImpresora getModeloImpresoraById(EnumMarcaImpresora marca, int id) {
        List<ModeloImpresora> lista = getValuesModeloImpresora(marca);
        for (ModeloImpresora modelo : lista) {
            if (modelo.getModelo() != null && modelo.getModelo().getIdModelo() == id)
                return modelo;
        }
        return lista.get(0);
    }
}
