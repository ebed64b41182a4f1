/*
 * A paired printer's port name, Bluetooth address and model name, equal and hashed on the address
 * alone, so a list lookup finds a printer by its MAC.
 */
package soft.pacific.mx.com.ps_piso.Model;

import java.util.Objects;

/**
 * A paired printer as listed in the printer spinner; equal on its Bluetooth address.
 */
public class Impresora {
    private String portName;
    private String macAddress;
    private String modelName;

    public Impresora(String portName, String macAddress, String modelName, String usbSerialNumber) {
        this.portName = portName;
        this.macAddress = macAddress;
        this.modelName = modelName;
    }

    public String getPortName() {
        return portName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object o) {
        // Two printers with the same address but different names are equal, and two with null
        // addresses are equal too.
        return o instanceof Impresora && Objects.equals(macAddress, ((Impresora) o).macAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(macAddress);
    }
}
