/*
 * When finished, resets GameView's scoreMultiplier to 1, ending the 2 or 0.5 scoring set by a
 * catch.
 */
package com.pelsanix.redim;

import lib.gl.timer.Timer;

final class ScoreMultiplierTimer extends Timer {

	final GameView gameView;

	ScoreMultiplierTimer(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	protected void onFinish() {
		gameView.scoreMultiplier = 1;
	}

}
