// Stand-in for an ironSource SDK class (no registry serves it): an ad unit, with its own global data values.
package com.ironsource.environment.globaldata.a;

import java.util.HashMap;
import java.util.Map;

public class a {
    public final String name;
    public final Map<String, Object> values = new HashMap<>();

    public a(String name) {
        this.name = name;
    }
}
