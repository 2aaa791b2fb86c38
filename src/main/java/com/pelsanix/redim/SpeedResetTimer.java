/*
 * When finished, resets GameView's delta-time ratio to 1, undoing the 0.5 or 2.0 set by a catch.
 */
package com.pelsanix.redim;

import lib.gl.timer.Timer;

final class SpeedResetTimer extends Timer {

	final GameView gameView;

	SpeedResetTimer(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	protected void onFinish() {
		gameView.setDeltaTimeRatio(1);
	}

}
