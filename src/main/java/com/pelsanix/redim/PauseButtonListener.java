/*
 * Click action for GameView's pause button. Performing it asks MainActivity to show the pause
 * screen.
 */
package com.pelsanix.redim;

import lib.gl.glui.ClickAction;

final class PauseButtonListener implements ClickAction {

	private final MainActivity activity;

	PauseButtonListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void perform() {
		activity.showPause();
	}

}
