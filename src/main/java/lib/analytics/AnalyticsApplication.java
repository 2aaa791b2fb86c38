/*
 * Keeps one Tracker for the whole app, built in onCreate from the XML resource named app_tracker
 * in the app's package. The static trackScreenView and trackEvent cast the context's application
 * context to this class, so that application must be this class or the cast fails; each then
 * builds a hit map and passes it to the tracker.
 */
package lib.analytics;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Skeleton for the analytics you need in your app.
 */
public class AnalyticsApplication extends Application
{
	private Tracker tracker = null;
	
	private void sendScreenView()
	{
		Map<String, String> m = new HitBuilders.ScreenViewBuilder().a();
		tracker.a(m);
	}

	public static void trackScreenView(Context c)
	{
		((AnalyticsApplication)c.getApplicationContext()).sendScreenView();
	}
	
	public static void trackEvent(Context c, String category, String action)
	{
		((AnalyticsApplication)c.getApplicationContext()).sendEvent(category,action);
	}
	
	private void sendEvent(String category, String action)
	{
		Map<String, String> m = new HitBuilders.EventBuilder().a(category).b(action).a();
		tracker.a(m);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		GoogleAnalytics analytics = GoogleAnalytics.a(this);
		String name = getPackageName();
		// getIdentifier returns 0 when no app_tracker XML resource exists in this package.
		tracker = analytics.a(getResources().getIdentifier("app_tracker", "xml", name));
	}
}
