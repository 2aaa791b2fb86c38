/*
 * Times the short delay before the game-over page. Starting it plays sound 5, and finishing it
 * asks the hosting MainActivity to show the game-over page.
 */
package com.pelsanix.redim;

import lib.gl.timer.Timer;

final class GameOverTimer extends Timer {

	final GameView gameView;

	GameOverTimer(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	protected void forceFinish() {
		// Deliberately left empty
	}

	@Override
	protected void onStart() {
		gameView.playSound(5);
	}

	@Override
	protected void onFinish() {
		((MainActivity)gameView.getContext()).showGameOver();
	}

}
