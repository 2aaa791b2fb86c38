/*
 * Plays a shuffled list of raw audio resources one track at a time, looping. load stores the ids
 * and shuffles them in place. play or skip builds a PlaybackTrack for the next id and passes this
 * object as its completion listener. Each finished track then calls onCompletion, which stops the
 * track and advances the index with wraparound.
 */
package lib.common.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

@SuppressWarnings("UnusedDeclaration")
public final class ShufflePlaylist implements MediaPlayer.OnCompletionListener {

	private Context context = null;
	private int[] resIds = null;
	private int index = 0;
	private PlaybackTrack current = null;

	private void shuffle() {

		if (resIds != null) {
			final Random random = new Random();
			final int count = resIds.length;
			for (int i = 0; i < count; ++i) {
				final int swap = random.nextInt(count);
				// An XOR swap needs two distinct slots; swapping a slot with itself would zero it.
				if (i != swap) {
					resIds[i] ^= resIds[swap];
					resIds[swap] ^= resIds[i];
					resIds[i] ^= resIds[swap];
				}
			}
		}
	}

	private void advance() {
		// index starts at 0 and is advanced before the first track, so with two or more ids the
		// first track played is resIds[1].
		index += 1;
		if (index == resIds.length) {
			index = 0;
		}
	}

	public void skip() {
		// Requires load first. A paused track is left alone, so skipping cannot override the
		// pause.
		if (resIds != null && (current == null || !current.isPaused())) {
			onCompletion(null);
		}
	}

	public void load(Context context, int[] resIds) {

		this.resIds = resIds;
		this.context = context;

		shuffle();
	}

	public void stop() {
		if (current != null) {
			current.stop();
			current = null;
		}
	}

	/**
	 * Fades the current track out; play or resume brings it back.
	 */
	public void pause() {
		if (current != null) {
			current.pause();
		}
	}

	public void resume() {
		if (current != null && current.isPaused()) {
			current.resume();
		}
	}

	public void play() {
		if (current != null) {
			current.play();
		}
		else {
			skip();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		if (current != null) {
			current.stop();
		}

		advance();
		current = new PlaybackTrack(context, resIds[index], this);
	}
}
