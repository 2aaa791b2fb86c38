/*
 * Callback for a snapshot open issued after a conflict. It passes the result back with its own
 * count plus one, and leaves the busy flag alone. A conflict at count 0 retries with 1, and
 * resolving stops after count 10, so there are at most 11 resolutions.
 */
package lib.savedgames;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;

final class RetryOpenSnapshotCallback implements ResultCallback
{
	final PlayGamesHelper owner;
	private final SnapshotCallback callback;
	private final int retries;
	
	RetryOpenSnapshotCallback(PlayGamesHelper owner, SnapshotCallback callback, int retries)
	{
		this.owner = owner;
		this.callback = callback;
		this.retries = retries;
	}

	@Override
	public void onResult(Result r)
	{
		onOpenResult((Snapshots.OpenSnapshotResult) r);
	}

	public void onOpenResult(Snapshots.OpenSnapshotResult result)
	{
		owner.handleOpenResult(result,this.callback,this.retries+1);
	}
	
}
