/*
 * Callback for the first snapshot open. It casts the result and passes it to handleOpenResult with
 * count 0, then clears the helper's busy flag.
 */
package lib.savedgames;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;

final class OpenSnapshotCallback implements ResultCallback
{
	final PlayGamesHelper owner;
	private final SnapshotCallback callback;
	
	OpenSnapshotCallback(PlayGamesHelper owner, SnapshotCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(Result r)
	{
		onOpenResult((Snapshots.OpenSnapshotResult) r);
	}

	public void onOpenResult(Snapshots.OpenSnapshotResult result)
	{
		owner.handleOpenResult(result,this.callback,0);
		// The flag is cleared even while a conflict retry started above is still pending.
		owner.snapshotBusy = false;
	}
	
}
