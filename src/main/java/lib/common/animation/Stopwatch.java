/*
 * Tracks seconds since the first update, using wall-clock milliseconds, and changes only when
 * update is called. After pause, the reading stays frozen for one update. The next update moves
 * the start forward, so the paused gap is not counted.
 */
package lib.common.animation;

public final class Stopwatch {

	private long startTime = 0L;
	private long lastTime = 0L;
	private float elapsedSeconds = 0f;
	private boolean paused = false;
	private boolean pendingResume = false;

	public float getElapsedSeconds() {
		return elapsedSeconds;
	}

	public void pause() {
		if (!paused) {
			paused = true;
			pendingResume = false;
		}
	}

	public void update() {

		final long currentTime = System.currentTimeMillis();

		if (startTime == 0L) {
			startTime = currentTime;
			lastTime = currentTime;
		}

		if (paused) {
			// time stays frozen for one update, then the paused interval is skipped on the next one
			if (pendingResume) {
				paused = false;
				// Example: last running update at 1000 ms, frozen update at 1016, resume at 1032.
				// startTime moves 32 ms later, so the reading carries on from its 1000 ms value.
				startTime += currentTime - lastTime;
				lastTime = currentTime;
			}
			pendingResume = !pendingResume;
		}
		else {
			lastTime = currentTime;
		}

		elapsedSeconds = 0.001f * (lastTime - startTime);
	}
}
