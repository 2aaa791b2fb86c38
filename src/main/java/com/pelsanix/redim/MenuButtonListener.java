package com.pelsanix.redim;

import lib.gl.glui.ClickAction;

final class MenuButtonListener implements ClickAction {

	private final MainActivity activity;

	MenuButtonListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void perform() {
		activity.onBillingReady();
	}

}
