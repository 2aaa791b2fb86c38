package com.pelsanix.redim;

final class RefreshRunnable implements Runnable {

	final MainActivity activity;

	RefreshRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Refreshes the screen with all three update flags set.
		activity.updateScreen(true, true, true);
	}

}
