/*
 * When the top-flipper fade completes or is cancelled, hides the flipper with GONE and clears the
 * activity's gameStarted flag. Both callbacks do exactly the same work.
 */
package com.pelsanix.redim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeListener extends AnimatorListenerAdapter {

	final FadeAnimRunnable parent;

	FadeListener(final FadeAnimRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		parent.parent.activity.topFlipper.setVisibility(View.GONE);
		parent.parent.activity.gameStarted = false;
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		parent.parent.activity.topFlipper.setVisibility(View.GONE);
		parent.parent.activity.gameStarted = false;
	}

}
