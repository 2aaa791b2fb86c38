/*
 * Passes each sensor reading's values array to the enemy manager as a tilt offset. GameView
 * registers it for the accelerometer after creating enemyManager.
 */
package com.pelsanix.redim;

import android.hardware.SensorEvent;

import lib.common.BaseSensorListener;

final class SensorListener extends BaseSensorListener {

	final GameView gameView;

	SensorListener(final GameView gameView) {
		super();
		this.gameView = gameView;
	}

	@Override
	public void onSensorChanged(final SensorEvent sensorEvent) {
		gameView.enemyManager.setTiltOffset(sensorEvent.values);
	}
}
