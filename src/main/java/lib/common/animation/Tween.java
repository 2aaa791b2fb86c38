/*
 * Base for easing curves that animate one slot of a shared float array. start records the slot,
 * start value, change, absolute start time and duration. update is then given the current clock
 * reading in the same units and writes startValue plus delta times the eased fraction. Once the
 * clock passes the end, it writes the exact end value, fires the listener and returns true.
 */
package lib.common.animation;

@SuppressWarnings("UnusedDeclaration")
public abstract class Tween {

	private float[] values = null;
	private int index = 0;
	private float startValue = 0f;
	private float delta = 0f;
	private float delay = 0f;
	private float duration = 0f;
	private OnTweenFinished listener = null;

	Tween() {
	}

	protected abstract float ease(float value);

	final void start(float[] values, int index, float startValue, float endValue, float delay, float duration, OnTweenFinished listener) {
		this.values = values;
		this.index = index;
		this.startValue = startValue;
		this.delta = endValue - this.startValue;
		this.delay = delay;
		this.duration = duration;
		this.listener = listener;
	}

	final boolean update(float deltaTime) {

		boolean finished = false;

		if (deltaTime < delay) {
			// do nothing
		}
		else if (deltaTime > delay + duration) {
			values[index] = startValue + delta;
			if (listener != null) {
				listener.onFinished();
			}
			finished = true;
		}
		else {
			// Example: delay 2, duration 0.5 and clock 2.25 give fraction 0.5, which is passed to
			// ease.
			float distance = (deltaTime - delay) / duration;
			values[index] = startValue + delta * ease(distance);
		}

		return finished;
	}

	public final boolean matches(float[] values, int index) {
		// Compares the array by identity, so an equal but distinct array never matches.
		return (this.values == values) && (this.index == index);
	}
}
