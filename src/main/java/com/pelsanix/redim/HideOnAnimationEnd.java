/*
 * Animator listener that hides the game view and clears gameStarted both on end and on cancel, so
 * a cancelled animation still leaves the view gone.
 */
package com.pelsanix.redim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimationEnd extends AnimatorListenerAdapter {
  final MainActivity activity;
  HideOnAnimationEnd(MainActivity activity) { this.activity = activity; }
  
  @Override
  public final void onAnimationCancel(Animator animation) {
    activity.gameView.setVisibility(View.GONE);
    activity.gameStarted = false;
  }
  
  @Override
  public final void onAnimationEnd(Animator animation) {
    activity.gameView.setVisibility(View.GONE);
    activity.gameStarted = false;
  }
}
