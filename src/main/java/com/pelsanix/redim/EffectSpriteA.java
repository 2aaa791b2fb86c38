package com.pelsanix.redim;

/**
 * Targeted skill with the madness icon; explodes red and cannot be replaced.
 */
final class EffectSpriteA extends Skill {
  final EnemyManager game5;
  EffectSpriteA(EnemyManager game5, Enemy enemy) {
    super(game5, game5.iconMadness, enemy);
    this.game5 = game5;  }

  @Override
  protected boolean isTargeted() { return true; }

  @Override
  void explode() {
    // Progress is set before the base explode starts its tweens.
    setProgress(game5.ratioWidth);
    setColor2(EnemyManager.colorRed);
    super.explode();
  }

  @Override
  protected boolean canReplace() {
    return false;
  }

}
