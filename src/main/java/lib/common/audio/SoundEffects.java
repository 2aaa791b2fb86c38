/*
 * Holds one MediaPlayer per sound resource, indexed in the order of the ids passed to load. playAt
 * restarts one sound; pauseAll pauses whichever are playing.
 */
package lib.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

@SuppressWarnings("UnusedDeclaration")
public final class SoundEffects {

	private MediaPlayer[] players = null;

	public void pauseAll() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}

	public void playAt(int index) {

		final MediaPlayer player = players[index];
		// Rewinding first makes a repeated call restart the sound from its beginning.
		player.seekTo(0);
		player.start();
	}

	public void load(Context context, int[] resIds) {

		final int count = resIds.length;
		// Players from an earlier load are released before the array is replaced.
		if (players != null) for (MediaPlayer player : players) player.release();
		players = new MediaPlayer[count];

		//noinspection ForLoopReplaceableByForEach
		for (int i = 0; i < count; ++i) {
			players[i] = MediaPlayer.create(context, resIds[i]);
			players[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}
}
