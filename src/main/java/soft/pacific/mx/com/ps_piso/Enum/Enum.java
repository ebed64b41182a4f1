/*
 * Looks up EnumModalidad constants by their clave text and reports their position. Each method
 * walks the constants in declaration order, since EnumSet iterates by ordinal.
 */
package soft.pacific.mx.com.ps_piso.Enum;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class Enum {
    public EnumModalidad getModalidadByClave(String clave) {
        for (EnumModalidad v : new ArrayList<>(EnumSet.allOf(EnumModalidad.class))) {
            if (v.getClave().equals(clave)) {
                return v;
            }
        }
        // No match, including a null clave, falls back to MODALIDAD rather than null.
        return EnumModalidad.MODALIDAD;
    }

    public int indexOfEnumModalidad(EnumModalidad enumModalidad) {
        int index = 0;
        for (EnumModalidad v : new ArrayList<>(EnumSet.allOf(EnumModalidad.class))) {
            if (v.getClave().equals(enumModalidad.getClave())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public List<EnumModalidad> getValuesEnumModalidad(){
        return new ArrayList<>(EnumSet.allOf(EnumModalidad.class));
    }
}
