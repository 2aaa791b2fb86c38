package com.pelsanix.redim;

/**
 * Targeted skill with the score M10p icon; explodes red, not replaceable.
 */
final class EffectSpriteC extends Skill {
  final EnemyManager game8;
  EffectSpriteC(EnemyManager game8, Enemy enemy) {
    super(game8, game8.iconScoreM10p, enemy);
    this.game8 = game8;  }

  @Override
  protected boolean isTargeted() { return true; }
  
  @Override
  void explode() {
    // Progress is set before the base explode starts its tweens.
    setProgress(game8.ratioWidth);
    setColor2(EnemyManager.colorRed);
    super.explode();
  }

  @Override
  protected boolean canReplace() {
    return false;
  }
}
