// Stand-in for AdMob's AdRequest (outside code that can't be had here). Test devices matter only
// to the real ad server, so the stand-in's requests carry nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /** Adds a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
