/*
 * Quadratic ease-out: value times (2 - value), so 0.5 maps to 0.75.
 */
package lib.common.animation;

public final class EaseOutQuadTween extends Tween {
	@Override
	protected float ease(float value) {
		return value * (2 - value);
	}
}
