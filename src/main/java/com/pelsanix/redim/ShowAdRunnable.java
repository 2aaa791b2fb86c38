/*
 * Runnable that shows the activity's ad; it does nothing before loadAd.
 */
package com.pelsanix.redim;

final class ShowAdRunnable implements Runnable {
  final MainActivity activity;
  
  ShowAdRunnable(MainActivity activity) { this.activity = activity; }

  public final void run() { activity.showAd(); }
}
