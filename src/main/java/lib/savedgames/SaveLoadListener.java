package lib.savedgames;

import java.io.InputStream;

/**
 * Interface to receive notification for a load.
 * 
 */
public interface SaveLoadListener
{
	/**
	 * The loading of data has completed.
	 * @param localStream A stream on the local save file. May be null.
	 * @param cloudStream A stream containing the data from the play service remote save location. It may be null
	 * with the local stream still filled.
	 */
	public void onLoaded(InputStream localStream, InputStream cloudStream);
}
