/*
 * Restarts play at the start level by reloading content and resuming; it does nothing while the
 * top flipper animates.
 */
package com.pelsanix.redim;

final class RestartAction implements Runnable {
  final MainActivity activity;
  RestartAction(MainActivity activity) { this.activity = activity; }
  
  public final void run() {
    if (!BaseActivity.isAnimationIdle(activity.topFlipper)) return;
    activity.gameView.reloadContent();
    activity.gameView.setLevel(activity.startLevel);
    activity.resumeGame();
  }
}
