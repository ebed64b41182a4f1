// Stand-in for ksoap2-android's SoapObject (not served by any registry): an element with its child properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /** The value of the first child with that name, or null when there is none. */
    public Object getProperty(String name) {
        PropertyInfo p = find(name);
        return p == null ? null : p.getValue();
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo p : properties) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
