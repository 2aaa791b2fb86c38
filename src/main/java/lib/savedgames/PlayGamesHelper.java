package lib.savedgames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.common.SecureStreams;
import lib.common.UiUtils;

/**
 * Helper class wrapping all of play games typical usages.
 * 
 * This helper provides the load/save of binary data using the play games snapshot api. The local save
 * file is always loaded first. The IO stream used for the local save is wrapped for encryption and
 * decryption. Another usage of play services is the achievements and leaderboards, which can be shown
 * after calling the 'showAchievements' and 'showLeaderboards' methods.
 */
public final class PlayGamesHelper implements ConnectionCallbacks, OnConnectionFailedListener
{
	/** The activity. */
	final Activity activity;
	/** The request code used to launch the play games UI. */
	private final int signInRequestCode;
	/** The callback to notify the load result. */
	final SaveLoadListener listener;
	/** The request code used to invoke error UI. */
	private final int errorRequestCode;
	/** The google api client. */
	GoogleApiClient client = null;
	/** True while a connection error is being resolved. */
	private boolean resolvingError = false;
	/** True if the snapshot resource is busy. */
	boolean snapshotBusy = false;
	/** True once ensureConnected has made a connection attempt. */
	private boolean connectRequested = false;
	
	/**
	 * Instantiates a new helper.
	 * @param activity The activity.
	 * @param listener The callback.
	 * @param signInRequestCode The request code used to launch the play games UI.
	 * @param errorRequestCode The request code used to resolve connection errors.
	 */
	public PlayGamesHelper(final Activity activity, SaveLoadListener listener, int signInRequestCode, int errorRequestCode)
	{
		this.activity = activity;
		this.listener = listener;
		this.signInRequestCode = signInRequestCode;
		this.errorRequestCode = errorRequestCode;
	}

	/**
	 * Wrap an input stream. The input stream may be decrypted.
	 * @param is The input stream.
	 * @return The input stream, may be a wrapped one.
	 */
	private InputStream wrapInput(InputStream is)
	{
		return SecureStreams.decryptStream(activity,is);
	}

	/**
	 * Wrap an output stream. The output stream may be ciphered.
	 * @param os The output stream.
	 * @return The output stream, maybe a cipher.
	 */
	private OutputStream wrapOutput(OutputStream os)
	{
		return SecureStreams.encryptStream(activity,os);
	}

	/**
	 * Handle a snapshot open result. On a conflict the conflict is resolved and the open is retried,
	 * at most 10 times. If the snapshot cannot be opened, the completion method of the callback is not called.
	 * @param result The last operation result
	 * @param callback The callback
	 * @param count The number of already attempt to open the resource.
	 */
	final void handleOpenResult(final Snapshots.OpenSnapshotResult result, final SnapshotCallback callback, int count)
	{
		if(result.a_3().a_8())
			callback.onSnapshotResult(result.a_4(),true);
		else if(result.a_3().b_3()==GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE)
			callback.onSnapshotResult(result.a_4(),false);
		
		// Runs after the callback checks above, so a conflict result can still notify nothing and
		// only retry; past 10 retries the callback is never called.
		if(result.a_3().b_3()==GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT && count <= 10)
		{
			Snapshot snapshot = result.a_4();
			Snapshot conflictSnapshot = result.b();
			// Keeps whichever snapshot has the larger value from its metadata; on a tie the
			// conflicting snapshot wins.
			Snapshot resolvedSnapshot = snapshot.a_3().a_3() > conflictSnapshot.a_3().a_3() ? snapshot : conflictSnapshot;
			final String conflictId = result.a_5();
			// The retry callback carries the count forward, so each resolution adds one until the
			// limit is reached.
			Games.a_20.a(client, conflictId, resolvedSnapshot)
				.a(new RetryOpenSnapshotCallback(this,callback,count));
		}
	}
	
	/**
	 * Open the snapshot. If the snapshot resource is busy the operation will be ignored.
	 * @param callback The callback to complete the operation upon success.
	 * @param create True to create the snapshot.
	 */
	private void openSnapshot(SnapshotCallback callback, boolean create)
	{
		// A second open while one is pending is dropped, not queued; the flag is cleared only by
		// OpenSnapshotCallback.
		if(isConnected() && !snapshotBusy)
		{
			snapshotBusy = true;			
			// Every save and load uses the single snapshot name "Snapshot-0".
			Games.a_20.a(client, "Snapshot-0", create,3)
				.a(new OpenSnapshotCallback(this, callback));
		}
	}
	
	/**
	 * Check that the API is connected.
	 * @return True if the client is connected to google api.
	 */
	private boolean isConnected()
	{
		return client != null && client.a_4();
	}
	
	/**
	 * Resolve the connection error.
	 * @param result The result indicating the possible resolution.
	 * @return True if it can be resolved.
	 */
	private boolean resolveConnectionError(ConnectionResult result)
	{
		boolean resolved = false;
		// When a resolution exists, the error UI is started and its outcome arrives in
		// handleActivityResult with errorRequestCode.
		if(result.a_5())
		{
		    try
		    {
		    	result.a(activity, errorRequestCode);
		    	resolved = true;
		    }
		    catch(IntentSender.SendIntentException e)
		    {
				// If the resolution intent cannot be sent, a new connection attempt is made unless
				// one is already under way.
				if(client!=null && !client.b_3())
					client.a_3();
		    }
		}
		else
		{
			Dialog d = GooglePlayServicesUtil.a(result.a(),activity, errorRequestCode);
			if(d != null)
			{
				d.show();
			}
		}
		return resolved;
	}

	/**
	 * Check play services. 
	 * 
	 * @param silent Don't display any dialog behaves like ok was clicked.
	 * @return True the play game service is available. 
	 */
	private boolean checkPlayServices(boolean silent)
	{
		int status = GooglePlayServicesUtil.a(activity);
		boolean playServiceAvailable  = status == ConnectionResult.SUCCESS; 
		if(!playServiceAvailable && !silent)
		{
			Resources res = activity.getResources();
			String pkgName = activity.getPackageName();
			int message = res.getIdentifier("common_google_play_services_notification_needs_update_title", "string", pkgName);
			int button = res.getIdentifier("common_google_play_services_install_button", "string", pkgName);
			new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(button, new MarketLinkListener(this))
				.setNegativeButton(android.R.string.ok, null)
				.show();
			
		}
		return playServiceAvailable;
	}
	
	/**
	 * Connect the client.
	 */
	public void connect()
	{
		// Silent check: with no usable play services the client stays null and every other method
		// quietly does nothing.
		if(checkPlayServices(true))
		{
			client=new GoogleApiClient.Builder(activity)
				.a((ConnectionCallbacks)this)
				.a((OnConnectionFailedListener)this)
				.a(Plus.a_4)
				.a(Plus.a_5)
				.a(Games.a_5)
			    .a(Games.a_4)
			    .a(Drive.a_4)
			    .a(Drive.b)
			    .a();
			client.a_3();
		}
	}

	/**
	 * Event notification for the connection suspension.
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{
		if(client!=null && !client.b_3())
			client.a_3();
	}

	/**
	 * Submit a score.
	 * @param score The new score to submit.
	 * @param leaderboardIdResId The leaderboard identifier resource id, defined in the game services
	 * application account. 
	 */
	public void submitScore(long score, int leaderboardIdResId)
	{
		try
		{
			if(isConnected())
			{
				String leaderboardId = activity.getString(leaderboardIdResId);
				Games.a_11.a(client, leaderboardId, score);			
			}
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Trigger the loading of data once the client is connected.
	 * @param hint The connection hint.
	 */
	@Override
	public void onConnected(Bundle hint)
	{
		loadData();
	}

	/**
	 * This callback is triggered when there is an error connecting the client to the service.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Keeps a second failure from opening another resolution UI; the flag is reset in
		// handleActivityResult.
		if(!resolvingError)
			resolvingError = resolveConnectionError(result);
	}

	
	/**
	 * Save the data to the local save file and to the remote snapshot. If the user is not connected or
	 * the snapshot is busy, the remote save is skipped silently.
	 * @param os The data to save.
	 */
	public void saveData(ByteArrayOutputStream os)
	{
		final byte[] dataBuffer = os.toByteArray();
		try
		{
			File saveDir = activity.getFilesDir();
			// The local file is written first and encrypted, so it is kept even when the remote
			// save is skipped.
			OutputStream out = wrapOutput(new FileOutputStream(new File(saveDir+"/save")));
			try
			{
				out.write(dataBuffer);
			}
			finally
			{
				out.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		// The remote write gets the plain bytes, not the encrypted form written to the local file.
		openSnapshot(new WriteSnapshotCallback(this,dataBuffer), true);
	}
	
	/**
	 * Should be called from the onActivityResult of the activity used.
	 * @param requestCode The request code to dispatch.
	 * @param resultCode The result code emitted.
	 * @return True if the result is handled by this helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode)
	{
		boolean result = true;
		// A reconnect request from either UI disconnects the client.
		if((requestCode==signInRequestCode || requestCode==errorRequestCode) && resultCode==GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
		{
			client.b();
		}
		else if(requestCode == errorRequestCode)
		{
			// Connection is retried only when the user accepted the resolution.
			resolvingError = false;
			if(resultCode == Activity.RESULT_OK)
				client.a_3();
		}
		else if(requestCode != signInRequestCode)
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * Make sure the client is connected. If the network is available, a connection attempt is made,
	 * only once. Otherwise nothing happen.
	 */
	public void ensureConnected()
	{
		// The network is checked before the one-time flag, so an offline call leaves the attempt
		// available for later.
		if(client!=null && !client.b_3())
			if(UiUtils.checkNetwork(activity, true, null))
				if(!connectRequested)
				{
					client.a_3();
					connectRequested = true;
				}
	}
	
	/**
	 * Unlock the achievements.
	 * @param achievementIdResId The achievement identifier to unlock.
	 */
	public void unlockAchievement(int achievementIdResId)
	{
		try
		{
			if(isConnected())
			{
				String achievementId = activity.getString(achievementIdResId);
				Games.a_8.a(client, achievementId);
			}
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Disconnect the api client with the remote service.
	 */
	public void disconnect()
	{
		if(client!=null && client.b_3())
			client.b();
	}
	
	/**
	 * Show the achievement stuff.
	 */
	public void showAchievements()
	{
		if(checkPlayServices(false)&& isConnected())
		{
			Intent intent = Games.a_8.a(client);
	        activity.startActivityForResult(intent, signInRequestCode);
		}
		else if(UiUtils.checkNetwork(activity, false, null) && client!=null)
			client.a_3();
	}

	/**
	 * Show the leader board stuff.
	 */
	public void showLeaderboards()
	{
		if(checkPlayServices(false) && isConnected())
		{
			Intent intent = Games.a_11.a(client); 
			activity.startActivityForResult(intent, signInRequestCode);
		}
		else if(UiUtils.checkNetwork(activity, false, null) && client!=null)
		{
			client.a_3();
		}			
	}

	/**
	 * Load the local save file and notify the listener, then open the remote snapshot to load the
	 * cloud saved game.
	 */
	public void loadData()
	{
		InputStream stream = null;
		try
		{
			File saveDir = activity.getFilesDir();
			// A missing file leaves stream null, and the listener then receives null as the local
			// stream.
			stream = wrapInput(new FileInputStream(new File(saveDir+"/save")));
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		// The listener is called twice: here with local data only, and again when the snapshot
		// result arrives.
		listener.onLoaded(stream, null);
		// The same local stream object is passed again in the second notification.
		openSnapshot(new LoadSnapshotCallback(this, stream), false);
	}
}
