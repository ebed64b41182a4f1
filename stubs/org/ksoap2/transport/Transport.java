// Stand-in for ksoap2-android's Transport (not served by any registry): the debug flag and the raw XML of the last exchange.
package org.ksoap2.transport;

public abstract class Transport {
    public boolean debug;
    public String requestDump;
    public String responseDump;
}
