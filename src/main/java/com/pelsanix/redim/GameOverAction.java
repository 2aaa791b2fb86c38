package com.pelsanix.redim;

/**
 * Unlike PauseAction, passes true for all three updateScreen flags.
 */
final class GameOverAction implements Runnable {

	final MainActivity activity;

	GameOverAction(final MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Opens the game-over page at once.
		activity.updateScreen(true, true, true);
	}

}
