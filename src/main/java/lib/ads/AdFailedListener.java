package lib.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Listener that keeps the interstitial loaded.
 */
final class AdFailedListener extends AdListener
{
    final AdManager manager;
    AdFailedListener( final AdManager manager )
    {
        this.manager = manager;
    }

    @Override
    public void a( final int errorCode )
    {
        // error implies load fail, so try again
        new AdRetryThread( manager ).start();
    }

    @Override
    public void c()
    {
        // load the next ad
        manager.loadAd();
    }
}
