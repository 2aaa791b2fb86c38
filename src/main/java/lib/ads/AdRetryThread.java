/*
 * Waits ten seconds on a separate thread, then asks the manager to load again on the UI thread.
 */
package lib.ads;

final class AdRetryThread extends Thread
{
    final AdManager manager;
    AdRetryThread( final AdManager manager )
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        try
        {
            sleep( 10000 );
        }
        catch ( final InterruptedException e )
        {
            // An interrupt only cuts the wait short; the load below still runs.
            e.printStackTrace();
        }

        manager.loadAd();
    }
}
