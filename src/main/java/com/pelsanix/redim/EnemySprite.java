/*
 * Draws one enemy through ShapeSprite and follows the Enemy's position until it explodes. Its
 * effects queue tweens on its own scale, position and colour arrays in the manager's effect layer.
 * While the sprite is highlighted, one tween per effect carries it as listener, which marks it
 * finished when that tween ends.
 */
package com.pelsanix.redim;

import lib.common.animation.EaseInOutSineTween;
import lib.common.animation.EaseOutSineTween;
import lib.common.animation.EaseOutQuadTween;
import lib.common.animation.EaseInSineTween;

class EnemySprite extends ShapeSprite {
  final EnemyManager game;

  private boolean highlighted = true;
  private boolean exploded = false;

  private final Enemy enemy;

  EnemySprite(EnemyManager game, CircleSprite shape, Enemy enemy) {
    super(shape);
    this.game = game;
    this.enemy = enemy;
    this.getScale()[0] = enemy.getRadius();
  }

  final Enemy getEnemy() { return enemy; }

  private void drawIdleEffects() {
    // After unhighlight the listener is null, so these tweens no longer mark the sprite finished.
    EnemySprite listener = highlighted ? this : null;
    game.effectLayer.add(new EaseOutQuadTween(), getScale(), 0, getScale()[0], getScale()[0] * 2f, 0.5f, 0f, null);
    game.effectLayer.add(new EaseOutQuadTween(), getAddColor(), 3, getAddColor()[3], 0f, 0.5f, 0f, null);
    game.effectLayer.add(new EaseOutQuadTween(), getColor(), 3, getColor()[3], 0f, 0.5f, 0f, listener);
  }

  final void drawPulse() {
    EnemySprite listener = highlighted ? this : null;
    game.effectLayer.add(new EaseInOutSineTween(), getScale(), 0, getScale()[0], 0f, 0.5f, 0f, null);
    game.effectLayer.add(new EaseOutQuadTween(), getColor(), 3, getColor()[3], 0f, 0.5f, 0f, listener);
  }

  void explode() {
    exploded = true;
    EnemySprite listener = highlighted ? this : null;
    game.effectLayer.add(new EaseInOutSineTween(), getScale(), 0, getScale()[0], 0f, 0.5f, 0f, null);
    // Easing x in and y out with different curves sends the sprite along a bent path toward the
    // pointer.
    game.effectLayer.add(new EaseInSineTween(), getPosition(), 0, getPosition()[0], game.pointer.getPosition()[0], 0.5f, 0f, null);
    game.effectLayer.add(new EaseOutSineTween(), getPosition(), 1, getPosition()[1], game.pointer.getPosition()[1], 0.5f, 0f, listener);
  }

  @Override
  void onUpdate() {
    // Once exploded, the position tweens own the position, and copying the enemy's would fight
    // them.
    if (!exploded) {
      getPosition()[0] = enemy.getPosition()[0];
      getPosition()[1] = enemy.getPosition()[1];
    }
    super.onUpdate();
  }

  public final void unhighlight() {
    highlighted = false;
  }
}
