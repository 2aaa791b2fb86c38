/*
 * A sprite that is marked finished when a tween it listens to ends, and that renders without
 * Sprite's alpha premultiplying.
 */
package com.pelsanix.redim;

import lib.common.animation.OnTweenFinished;

abstract class FinishableSprite extends Sprite implements OnTweenFinished {

  private boolean finished = false;

  @Override
  public void onFinished() {
    finished = true;
  }

  @Override
  final void render() {
    onUpdate();
  }

  final boolean isFinished() {
    return finished;
  }
}
