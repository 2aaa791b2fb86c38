/*
 * Title-less dialog that shows the help layout. setUpContent sets the layout and wires its back
 * button to a HelpBackListener that dismisses the dialog.
 */
package com.pelsanix.redim;

import android.content.Context;

import com.pelsanix.RESIZE.R;

import lib.common.ui.NoTitleDialog;

final class HelpDialog extends NoTitleDialog {

	HelpDialog(final Context context) {
		super(context);
	}

	final void setUpContent() {
		setContentView(R.layout.help);
		findViewById(R.id.help_button_back).setOnClickListener(new HelpBackListener(this));
	}

}
