package com.pelsanix.redim;

/**
 * Opens the pause page, as Back does during a game.
 */
final class PauseAction implements Runnable {
  final MainActivity activity;
  PauseAction(MainActivity activity) { this.activity = activity; }

  /**
   * Passes false, false, true, where GameOverAction passes all true.
   */
  public final void run() { activity.updateScreen(false, false, true); }
}
