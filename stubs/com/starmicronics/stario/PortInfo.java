// Stand-in for the Star Micronics StarIO SDK's PortInfo (a device library, not served): a printer port.
package com.starmicronics.stario;

public class PortInfo {
    private String portName;
    private String macAddress;
    private String modelName;
    private String usbSerialNumber;

    public PortInfo(String portName, String macAddress, String modelName, String usbSerialNumber) {
        this.portName = portName;
        this.macAddress = macAddress;
        this.modelName = modelName;
        this.usbSerialNumber = usbSerialNumber;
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

    public String getUSBSerialNumber() {
        return usbSerialNumber;
    }
}
