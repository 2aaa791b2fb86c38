/*
 * Runnable that AdManager.loadAd posts to the UI thread; it passes the shared AdRequests.request
 * to the interstitial.
 */
package lib.ads;

final class AdLoader implements Runnable
{
    final AdManager manager;
    AdLoader( final AdManager manager )
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.interstitial.a( AdRequests.request );
    }
}
