package lib.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Manager for interstitial advertisements.
 * <p>
 * An ad is requested on creation and again after each one is closed.
 */
public final class AdManager
{
    private final Activity activity;
    final InterstitialAd interstitial;

    /**
     * Starts the first load at once.
     */
    public AdManager( final Activity activity, final int resId )
    {
        final String adUnitId = activity.getResources().getString( resId );
        this.activity = activity; // request ad from primary thread
        this.interstitial = new InterstitialAd( activity );
        this.interstitial.a( adUnitId );
        this.interstitial.a( new AdFailedListener( this ) );
        loadAd();
    }

    /**
     * Always posted to the UI thread, because the retry thread calls this from a background
     * thread.
     */
    final void loadAd()
    {
        activity.runOnUiThread( new AdLoader( this ) );
    }

    public void show()
    {
        // Shows only when the interstitial reports ready. Otherwise the call does nothing.
        if ( interstitial != null && interstitial.a_3() )
        {
            interstitial.a();
        }
    }
}
