/*
 * Copies each animated value into the owner's scale and invalidates the view, so the next draw
 * calls drawShadow with the new scale.
 */
package lib.common;

import android.animation.ValueAnimator;
import android.view.View;

final class PressFeedbackListener implements ValueAnimator.AnimatorUpdateListener {
  final PressFeedback owner;
  private final View view;

  PressFeedbackListener(PressFeedback owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    owner.scale = (Float) animation.getAnimatedValue();
    view.invalidate();
  }
}
