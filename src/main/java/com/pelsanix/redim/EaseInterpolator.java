/*
 * Maps t to (1 − cos πt)/2, easing from 0 to 1.
 */
package com.pelsanix.redim;

import android.view.animation.Interpolator;

final class EaseInterpolator implements Interpolator {
  @Override
  public float getInterpolation(float input) {
    return -0.5f * ((float) Math.cos(Math.PI * (double) input) - 1f);
  }
}
