/*
 * Keeps running tweens in an unordered list and advances all of them from one clock reading per
 * update. add turns the relative delay into an absolute start from the Stopwatch's elapsed
 * seconds, so update must be passed a reading from that same clock. Finished or matching tweens
 * are removed by moving the last element into their slot, which is constant time but reorders the
 * list.
 */
package lib.common.animation;

import java.util.ArrayList;

public final class TweenManager {

	private final ArrayList tweens = new ArrayList(100);
	private final Stopwatch timer;

	public TweenManager(Stopwatch timer) {
		this.timer = timer;
	}

	public void update(float deltaTime) {

		int lastIndex = tweens.size() - 1;

		// The loop stops before the last element, so a tween is never swapped into its own slot;
		// the last one is handled after the loop.
		for (int i = 0; i < lastIndex; ++i) {
			if (((Tween) tweens.get(i)).update(deltaTime)) {
				// move the last tween into this slot and check the slot again
				Tween last = (Tween) tweens.get(lastIndex);
				tweens.set(i, last);
				tweens.remove(lastIndex);
				--i;
				--lastIndex;
			}
		}

		if (lastIndex >= 0 && ((Tween) tweens.get(lastIndex)).update(deltaTime)) {
			tweens.remove(lastIndex);
		}
	}

	public void add(Tween tween, float[] values, int index, float startValue, float endValue, float duration, float delay, OnTweenFinished listener) {
		// Argument order differs here: start takes delay before duration.
		tween.start(values, index, startValue, endValue, timer.getElapsedSeconds() + delay, duration, listener);
		tweens.add(tween);
	}

	public void removeFor(float[] values, int index) {

		int lastIndex = tweens.size() - 1;

		for (int i = 0; i < lastIndex; ++i) {
			if (((Tween) tweens.get(i)).matches(values, index)) {
				// move the last tween into this slot and check the slot again
				Tween last = (Tween) tweens.get(lastIndex);
				tweens.set(i, last);
				tweens.remove(lastIndex);
				--i;
				--lastIndex;
			}
		}

		if (lastIndex >= 0 && ((Tween) tweens.get(lastIndex)).matches(values, index)) {
			tweens.remove(lastIndex);
		}
	}

	public boolean hasTweens() {
		return !tweens.isEmpty();
	}
}
