// Stand-in for the analytics service's screen-view hit builder (short name n), not the real service.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class n {
    public Map<String, String> bw() {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "screenview");
        return hit;
    }
}
