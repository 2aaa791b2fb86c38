/*
 * Builds and starts a 400 ms fade of the activity's top flipper from alpha 1 to 0. It stores the
 * animator in the activity's slideAnimator and attaches a FadeListener that reacts when the fade
 * stops.
 */
package com.pelsanix.redim;

import android.animation.ObjectAnimator;
import android.view.View;

final class FadeAnimRunnable implements Runnable {

	final FadeOutRunnable parent;

	FadeAnimRunnable(final FadeOutRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.slideAnimator = ObjectAnimator.ofFloat(parent.activity.topFlipper, View.ALPHA, 1, 0);
		parent.activity.slideAnimator.setDuration(400);
		parent.activity.slideAnimator.setInterpolator(BaseActivity.interpolator);
		parent.activity.slideAnimator.addListener(new FadeListener(this));
		parent.activity.slideAnimator.start();
	}

}
