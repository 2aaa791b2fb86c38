/*
 * Checks when interstitial ads show. One shows after a game over unless the ads purchase is owned,
 * and each display is counted both on the ad and in the analytics hits. A load that fails without
 * a network is tried again later.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialFollowsAGameOverUnlessAdFreeIsOwned() {
        Host host = new Host();
        MainActivity activity = host.open();
        host.startGame();
        host.calm();
        host.gameOver();
        // The interstitial follows the game over after a delay, so 1100 ms of real time pass
        // first.
        Host.waitReal(1100);
        assertEquals(1, interstitial(activity).getTimesShown());
        assertEquals(1, adsShown());

        // Once the ads SKU is owned, the second game over shows nothing and both counts stay at 1.
        host.own("ads");
        Host.tap(host.button("Restart"));
        host.frames(60);
        host.gameOver();
        Host.waitReal(1100);
        assertEquals(1, interstitial(activity).getTimesShown());
        assertEquals(1, adsShown());
    }

    @Test
    public void aFailedLoadIsRetried() {
        Host host = new Host();
        MainActivity activity = host.open();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the load fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.loadAd();
        Host.idle(0);
        // The network comes back before the retry, so the retry can load.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertFalse(interstitial(activity).a_3());

        // a_3 stays false right after the failure and is true once about ten seconds of real time
        // have passed.
        Host.waitReal(10200);
        assertTrue(interstitial(activity).a_3());
    }

    private static InterstitialAd interstitial(MainActivity activity) {
        return Host.field(Host.field(activity, "adView"), "interstitial");
    }

    private static long adsShown() {
        // Counts the analytics event hits with category ADS and action Display.
        return Host.hits().stream().filter(hit -> "ADS".equals(hit.get("&ec")) && "Display".equals(hit.get("&ea"))).count();
    }
}
