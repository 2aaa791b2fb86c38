package lib.savedgames;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

final class LoadSnapshotCallback implements SnapshotCallback
{
	final PlayGamesHelper owner;
	private final InputStream data;
	
	LoadSnapshotCallback(PlayGamesHelper owner, InputStream data)
	{
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onSnapshotResult(Snapshot result, boolean available)
	{
		try
		{
			ByteArrayInputStream reset= null;
			// A failed or unavailable snapshot still notifies the listener, with a null cloud
			// stream.
			if(result != null && available)
			{
				SnapshotContents contents = result.a();
				if(contents!=null)
				{
					byte[] b = contents.a_5();
					reset = new ByteArrayInputStream(b);
				}
			}
			// The local stream is the one given at construction and may already have been read by
			// the first notification.
			owner.listener.onLoaded(data, reset);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
