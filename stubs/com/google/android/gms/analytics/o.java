// Stand-in for the analytics service's timing hit builder (short name o), not the real service.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class o {
    private final Map<String, String> hit = new HashMap<>();

    public o() {
        hit.put("type", "timing");
    }

    public o m(String category) {
        hit.put("category", category);
        return this;
    }

    public o b(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public o n(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> bw() {
        return new HashMap<>(hit);
    }
}
