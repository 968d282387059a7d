// Stand-in for the analytics service's event hit builder (short name k), not the real service.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class k {
    private final Map<String, String> hit = new HashMap<>();

    public k() {
        hit.put("type", "event");
    }

    public k i(String category) {
        hit.put("category", category);
        return this;
    }

    public k j(String action) {
        hit.put("action", action);
        return this;
    }

    public k k(String label) {
        hit.put("label", label);
        return this;
    }

    public k a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> bw() {
        return new HashMap<>(hit);
    }
}
