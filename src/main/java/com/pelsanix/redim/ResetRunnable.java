package com.pelsanix.redim;

/**
 * Delayed screen update with only the third flag set.
 */
final class ResetRunnable implements Runnable {
  final MainActivity activity;
  ResetRunnable(MainActivity activity) { this.activity = activity; }

  public final void run() { activity.updateScreen(false, false, true); }
}
