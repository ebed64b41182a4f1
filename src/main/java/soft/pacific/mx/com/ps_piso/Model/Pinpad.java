package soft.pacific.mx.com.ps_piso.Model;

import java.util.Objects;

/**
 * A paired card pinpad as listed in the pinpad spinner; equal on its Bluetooth address.
 */
public class Pinpad {
    private String macAddress;
    private String nombre;

    public Pinpad(String macAddress, String nombre) {
        this.macAddress = macAddress;
        this.nombre = nombre;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pinpad && Objects.equals(macAddress, ((Pinpad) o).macAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(macAddress);
    }
}
