/*
 * While running, raises GameView's spawn cap from 10 to 30, so updateGame keeps adding enemies up
 * to thirty. Finishing restores the cap to 10.
 */
package com.pelsanix.redim;

import lib.gl.timer.Timer;

final class MadnessTimer extends Timer {

	final GameView gameView;

	MadnessTimer(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	protected void onStart() {
		gameView.maxEnemies = 30;
	}

	@Override
	protected void onFinish() {
		gameView.maxEnemies = 10;
	}

}
