/*
 * Sine ease-out along a quarter wave, so 0.5 maps to about 0.707.
 */
package lib.common.animation;

public final class EaseOutSineTween extends Tween {
	@Override
	protected float ease(float value) {
		return (float) Math.sin(value * (Math.PI / 2));
	}
}
