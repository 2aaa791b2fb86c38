package lib.common.animation;

/**
 * Sine ease-in maps 0 to 0 and 1 to 1.
 */
public final class EaseInSineTween extends Tween {
	@Override
	protected float ease(float value) {
		return -(float) Math.cos(value * (Math.PI / 2)) + 1;
	}
}
