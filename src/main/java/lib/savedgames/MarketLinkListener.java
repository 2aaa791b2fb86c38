/*
 * Dialog button handler that opens the Play Services store page in a new task. It tries the market
 * scheme first. When no activity handles that, it retries with the web store address.
 */
package lib.savedgames;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLinkListener implements DialogInterface.OnClickListener
{
	final PlayGamesHelper owner;
	
	MarketLinkListener(PlayGamesHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			i.setData(Uri.parse("market://apps/details?id=com.google.android.gms"));
			owner.activity.startActivity(i);
		}
		catch(ActivityNotFoundException ex)
		{
			try
			{
				i.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
				owner.activity.startActivity(i);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
}
