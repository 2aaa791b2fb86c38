/*
 * Fades a MediaPlayer's volume on its own thread. One constructor starts a fade-in from silence;
 * the other takes over from a running fader at that fader's last volume. run steps a linear ramp
 * through an accelerate-decelerate curve every 4 ms. A fade-out pauses the player at the end.
 */
package lib.common.audio;

import android.animation.TimeInterpolator;
import android.media.MediaPlayer;
import android.view.animation.AccelerateDecelerateInterpolator;

final class VolumeFader extends Thread {

	private final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private final MediaPlayer player;
	private final float startVolume;
	private final boolean fadingIn;

	private float volume = 0f;
	private boolean cancelled = false;

	VolumeFader(MediaPlayer player) {

		this.player = player;
		this.startVolume = 0f;
		this.fadingIn = true;

		this.player.setVolume(0f, 0f);
		this.player.start();

		start();
	}

	VolumeFader(VolumeFader other, boolean fadingIn) {
		// The old fader is cancelled first, so two threads never both drive the volume.
		other.cancel();

		this.player = other.player;
		this.startVolume = other.volume;
		this.fadingIn = fadingIn;

		this.player.setVolume(startVolume, startVolume);
		if (fadingIn) {
			this.player.start();
		}

		start();
	}

	void cancel() {
		synchronized (player) {
			cancelled = true;
			// Locking on the player means the loop sees the flag before its next setVolume once
			// cancel returns; interrupt cuts its sleep short.
			interrupt();
		}
	}

	@Override
	public void run() {

		final float volumeGoal = fadingIn ? 1f : 0f;
		final float r = volumeGoal - startVolume;
		// A full 0-to-1 swing takes one second. Example: fading in from 0.25 gives r 0.75, 750 ms,
		// and a slope of 0.001 per ms.
		final long duration = (long) (1000f * Math.abs(r));
		final float slope = r / duration;

		final long start = System.currentTimeMillis();
		final long end = start + duration;

		for (long now = start; now < end; now = System.currentTimeMillis()) {

			final float linearVolume = startVolume + slope * (now - start);

			synchronized (player) {
				volume = interpolator.getInterpolation(linearVolume);
				if (cancelled) {
					return;
				}
				player.setVolume(volume, volume);
			}

			try {
				sleep(4L);
			}
			catch (InterruptedException ignored) {
			}
		}

		synchronized (player) {
			// The exact goal volume is stored even when cancelled, so a follow-up fader starts
			// from it.
			volume = fadingIn ? 1f : 0f;
			if (!cancelled) {
				player.setVolume(volume, volume);
				if (!fadingIn && player.isPlaying()) {
					player.pause();
				}
			}
		}
	}
}
