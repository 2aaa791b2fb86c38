/*
 * Click handler that attaches the given dismiss listener to the help dialog and then shows it, so
 * closing the help runs that listener.
 */
package com.pelsanix.redim;

import android.content.DialogInterface;

final class ShowDialogClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;
  private final DialogInterface.OnDismissListener dismissListener;
  
  ShowDialogClickListener(MainActivity activity, DialogInterface.OnDismissListener dismissListener) {
    this.activity = activity;
    this.dismissListener = dismissListener;
  }

  public final void onClick(DialogInterface dialog, int which) {
    activity.helpDialog.setOnDismissListener(dismissListener);
    activity.helpDialog.show();
  }
}
