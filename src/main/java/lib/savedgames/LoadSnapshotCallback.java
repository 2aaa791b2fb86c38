/*
 * Gets the snapshot opened during a load and passes two streams to the helper's listener. The
 * first is the local stream given at construction. The second is a byte stream over the snapshot
 * contents, or null when the snapshot is missing, unavailable or has no contents.
 */
package lib.savedgames;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

final class LoadSnapshotCallback implements SnapshotCallback
{
	final PlayGamesHelper owner;
	private final InputStream localStream;
	
	LoadSnapshotCallback(PlayGamesHelper owner, InputStream localStream)
	{
		this.owner = owner;
		this.localStream = localStream;
	}

	@Override
	public void onSnapshotResult(Snapshot result, boolean available)
	{
		try
		{
			ByteArrayInputStream cloudStream = null;
			if(result != null && available)
			{
				SnapshotContents contents = result.a();
				if(contents!=null)
				{
					byte[] b = contents.a_5();
					cloudStream = new ByteArrayInputStream(b);
				}
			}
			// An IOException thrown inside this try skips the listener call entirely.
			owner.listener.onLoaded(localStream, cloudStream);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
