package com.pelsanix.redim;

import android.opengl.Matrix;

import lib.gl.timer.Timer;

/**
 * Runs while a hit shakes the camera; when it ends both cameras are put back at rest.
 */
final class ShakeTimer extends Timer {
	final GameView gameView;

	ShakeTimer(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	protected void onFinish() {
		// Back to the camera at z=1 looking at the origin with +Y up, as GlView sets it up.
		Matrix.setLookAtM(gameView.getViewMatrix(), 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
		// Only the UI matrix is reset to identity; the game view gets the look-at above.
		Matrix.setIdentityM(gameView.getUiViewMatrix(), 0);
	}
}
