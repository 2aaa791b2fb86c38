/*
 * Thread that prepares a Looper, builds the splash dialog with the logo SVG, stores it on the
 * activity, shows it, restamps startTime, and then loops to keep handling messages.
 */
package com.pelsanix.redim;

import android.os.Looper;

import com.pelsanix.RESIZE.R;

import lib.svg.ui.SvgButton;

final class SplashThread extends Thread {
  final BaseActivity activity;
  private final int logoResId;
  
  SplashThread(BaseActivity activity) {
    this.activity = activity;
    logoResId = R.raw.svg_logo;
  }

  @Override
  public final void run() {
    Looper.prepare();
    activity.splash = new SplashDialog(activity);
    final SvgButton logo = (SvgButton) activity.splash.findViewById(R.id.logo);
    logo.setSvg(logoResId);
    activity.splash.show();
    activity.startTime = System.currentTimeMillis();
    Looper.loop();
  }
}
