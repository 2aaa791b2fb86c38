/*
 * Writes the saved bytes through the opened snapshot's a() object, then calls the snapshots API
 * with the helper's client, that snapshot and SnapshotMetadataChange.a.
 */
package lib.savedgames;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

final class WriteSnapshotCallback implements SnapshotCallback
{
	final PlayGamesHelper owner;
	private final byte[] bytes;
	
	WriteSnapshotCallback(PlayGamesHelper owner, byte[] bytes)
	{
		this.owner = owner;
		this.bytes = bytes;
	}
	
	/**
	 * The success flag is ignored, so any non-null snapshot with a non-null a() gets written.
	 */
	@Override
	public void onSnapshotResult(Snapshot snapshot, boolean success)
	{
		if(snapshot != null)
		{
			if(snapshot.a() != null)
			{
				snapshot.a().a(bytes);
				Games.a_20.a(owner.client, snapshot, SnapshotMetadataChange.a);
			}
		}
	}
}
