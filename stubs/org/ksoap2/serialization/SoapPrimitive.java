// Stand-in for ksoap2-android's SoapPrimitive (not served by any registry): a leaf element of a reply and its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    /** A property holding this value is left out of the request. */
    public static final Object NullSkip = new Object();

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
