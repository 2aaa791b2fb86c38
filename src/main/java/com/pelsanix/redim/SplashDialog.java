/*
 * A title-less dialog with the wait layout; the back button does nothing while it shows.
 */
package com.pelsanix.redim;

import android.content.Context;

import com.pelsanix.RESIZE.R;

import lib.common.ui.NoTitleDialog;

final class SplashDialog extends NoTitleDialog {
  
  SplashDialog(Context context) {
    super(context);
    setContentView(R.layout.wait);
  }
  
  @Override
  public void onBackPressed() {}
  
}
