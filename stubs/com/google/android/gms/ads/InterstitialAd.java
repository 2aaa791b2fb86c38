// Stand-in for AdMob's InterstitialAd (outside code that can't be had here): a load succeeds at
// once while the device has a network, showing closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private int timesShown;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        if (!loaded && listener != null) {
            // Failure is reported within this call; the real ad reports it asynchronously.
            listener.a(2);
        }
    }

    /** Is loaded. */
    public boolean a_3() {
        return loaded;
    }

    /** How many ads were shown. */
    public int getTimesShown() {
        return timesShown;
    }

    /** Shows the ad; it is closed at once. */
    public void a() {
        if (loaded) {
            loaded = false;
            ++timesShown;
            if (listener != null) {
                listener.c();
            }
        }
    }
}
