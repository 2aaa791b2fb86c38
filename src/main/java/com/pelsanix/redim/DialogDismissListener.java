/*
 * When a dialog closes, restarts play: it shows the splash if the game isn't running, loads an ad
 * unless ads were bought, reloads at the start level, applies each bought upgrade and resumes.
 */
package com.pelsanix.redim;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
  final MainActivity activity;
  DialogDismissListener(MainActivity activity) { this.activity = activity; }

  public final void onDismiss(DialogInterface dialog) {
    // Ignored while the top flipper is still animating.
    if (!BaseActivity.isAnimationIdle(activity.topFlipper)) return;
    if (!activity.isRunning) activity.showSplash();
    if (!activity.billing.isPurchased("ads")) activity.loadAd();
    activity.gameView.reloadContent();
    activity.gameView.setLevel(activity.startLevel);
    if (activity.billing.isPurchased("score_boost")) activity.gameView.applyScoreBoost();
    if (activity.billing.isPurchased("power_up_duration")) activity.gameView.applyPowerUp();
    if (activity.billing.isPurchased("power_down_duration")) activity.gameView.applyPowerDown();
    activity.resumeGame();
  }
}
