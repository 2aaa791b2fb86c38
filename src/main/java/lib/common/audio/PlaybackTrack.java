package lib.common.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One music track of a playlist; it fades in when created and fades in and out on resume and
 * pause.
 */
final class PlaybackTrack {
	private final MediaPlayer player;
	private VolumeFader fader;
	/**
	 * Starts false, so play() right after creation changes nothing.
	 */
	private boolean paused = false;

	PlaybackTrack(Context context, int resId, MediaPlayer.OnCompletionListener listener) {
		player = MediaPlayer.create(context, resId);
		player.setOnCompletionListener(listener);
		fader = new VolumeFader(player);
	}

	boolean isPaused() {
		return paused;
	}

	/**
	 * Fades out; the fader pauses the player once the volume reaches zero.
	 */
	void pause() {
		// Repeated pause calls start only one fade-out.
		if (!paused) {
			paused = true;
			// Each fader is built from the previous one, not from the player.
			fader = new VolumeFader(fader, false);
		}
	}

	void resume() {
		if (paused) {
			paused = false;
			fader = new VolumeFader(fader, true);
		}
	}

	void play() {
		resume();
	}

	void stop() {
		fader.cancel();
		player.stop();
		player.release();
	}
}
