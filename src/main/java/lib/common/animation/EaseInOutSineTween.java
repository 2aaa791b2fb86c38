/*
 * Eases in and out along a half cosine wave, so 0.5 maps to 0.5.
 */
package lib.common.animation;

public final class EaseInOutSineTween extends Tween {
	@Override
	protected float ease(float value) {
		return (float) (0.5 * (1 - Math.cos(value * Math.PI)));
	}
}
