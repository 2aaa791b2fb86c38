/*
 * Callback a Tween invokes when its update passes the end time.
 */
package lib.common.animation;

public interface OnTweenFinished {
	void onFinished();
}
