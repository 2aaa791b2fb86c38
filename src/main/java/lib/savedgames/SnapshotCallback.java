package lib.savedgames;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Callback used by the open snapshot facility.
 * 
 */
interface SnapshotCallback
{
	/**
	 * Snapshot is accessible.
	 * @param snapshot The accessible remote data. May be null.
	 * @param available Flag if the contents is available.
	 */
	public void onSnapshotResult(Snapshot snapshot, boolean available);
}
