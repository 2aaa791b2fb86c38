/*
 * Identity easing, so a tween moves at constant speed.
 */
package lib.common.animation;

public final class LinearTween extends Tween {
	@Override
	protected float ease(float value) {
		return value;
	}
}
