// Stand-in for Google Analytics' hit builders (outside code that can't be had here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    public static final class ScreenViewBuilder {
        /** Builds the hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static final class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        /** Sets the category. */
        public EventBuilder a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** Sets the action. */
        public EventBuilder b(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            Map<String, String> built = new HashMap<>(hit);
            built.put("&t", "event");
            return built;
        }
    }
}
