// Stand-in for Google Analytics' Tracker (outside code that can't be had here): keeps the hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Tracker {
    /** The hits sent so far. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** Sends a hit. */
    public synchronized void a(Map<String, String> hit) {
        hits.add(hit);
    }
}
