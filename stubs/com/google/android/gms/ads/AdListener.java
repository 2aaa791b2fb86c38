// Stand-in for AdMob's AdListener (outside code that can't be had here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }
}
