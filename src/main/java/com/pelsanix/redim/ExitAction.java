/*
 * When run, switches the activity's top flipper back to child 0.
 */
package com.pelsanix.redim;

final class ExitAction implements Runnable {

	final MainActivity activity;

	ExitAction(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseActivity.switchChild(activity.topFlipper, 0);
	}

}
