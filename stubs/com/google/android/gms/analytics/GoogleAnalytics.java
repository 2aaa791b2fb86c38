// Stand-in for Google Analytics (outside code that can't be had here): one tracker per
// configuration resource.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Map<Integer, Tracker> trackers = new HashMap<>();

    /** The instance. */
    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker configured by an xml resource. */
    public synchronized Tracker a(int configResId) {
        Tracker tracker = trackers.get(configResId);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(configResId, tracker);
        }
        return tracker;
    }
}
