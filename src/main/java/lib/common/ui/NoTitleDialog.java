/*
 * Dialog using the application's theme that requests window feature 1 when constructed.
 */
package lib.common.ui;

import android.app.Dialog;
import android.content.Context;

@SuppressWarnings("UnusedDeclaration")
public class NoTitleDialog extends Dialog {

	public NoTitleDialog(Context context) {
		super(context, context.getApplicationInfo().theme);
		requestWindowFeature(1);
	}
}
