/*
 * Raises the activity's start level to this level, never lowering it, then calls updateStartLevel.
 */
package com.pelsanix.redim;

final class RaiseLevelRunnable implements Runnable {
  final MainActivity activity;
  private final int level;
  
  RaiseLevelRunnable(MainActivity activity, int level) {
    this.activity = activity;
    this.level = level;
  }

  public final void run() {
    // For example, start 3 with level 5 gives 5, and start 7 stays 7.
    activity.startLevel = Math.max(activity.startLevel, level);
    activity.updateStartLevel();
  }
}
