/*
 * Marks the activity as running and hides the splash. It then posts the top-flipper fade to the UI
 * thread as a FadeAnimRunnable.
 */
package com.pelsanix.redim;

final class FadeOutRunnable implements Runnable {

	final MainActivity activity;

	FadeOutRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.isRunning = true;

		activity.hideSplash();
		activity.runOnUiThread(new FadeAnimRunnable(this));
	}

}
