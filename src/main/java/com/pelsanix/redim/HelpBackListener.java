/*
 * Click listener that dismisses its HelpDialog; HelpDialog attaches it to the help back button.
 */
package com.pelsanix.redim;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {

	final HelpDialog dialog;

	HelpBackListener(final HelpDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(final View view) {
		dialog.dismiss();
	}

}
