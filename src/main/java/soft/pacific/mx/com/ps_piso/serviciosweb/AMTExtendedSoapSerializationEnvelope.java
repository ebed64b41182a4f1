package soft.pacific.mx.com.ps_piso.serviciosweb;

import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The envelope AMTBasicHttpBinding_IService builds; get turns one reply part into the class asked.
 */
public class AMTExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public AMTExtendedSoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * null stays null and a part that already is a destObj is returned as is; a SoapPrimitive or
     * String becomes a String, Integer, Long, Double or Boolean by its text. Anything else gives null.
     */
    public Object get(Object source, Class<?> destObj, boolean nulable) {
        if (source == null || destObj.isInstance(source)) {
            return source;
        }
        if (!(source instanceof SoapPrimitive) && !(source instanceof String)) {
            return null;
        }
        String texto = source.toString();
        if (destObj == String.class) {
            return texto;
        } else if (destObj == Integer.class || destObj == int.class) {
            return Integer.valueOf(texto);
        } else if (destObj == Long.class || destObj == long.class) {
            return Long.valueOf(texto);
        } else if (destObj == Double.class || destObj == double.class) {
            return Double.valueOf(texto);
        } else if (destObj == Boolean.class || destObj == boolean.class) {
            return Boolean.valueOf(texto);
        }
        return null;
    }
}
