package com.pelsanix.redim;

/**
 * Targeted skill with the speedup icon; explodes red, not replaceable.
 */
final class EffectSpriteE extends Skill {
  final EnemyManager game10;
  EffectSpriteE(EnemyManager game10, Enemy enemy) {
    super(game10, game10.iconSpeedup, enemy);
    this.game10 = game10;  }

  @Override
  protected boolean isTargeted() { return true; }
  
  @Override
  void explode() {
    // Progress is set before the base explode starts its tweens.
    setProgress(game10.ratioWidth);
    setColor2(EnemyManager.colorRed);
    super.explode();
  }

  @Override
  protected boolean canReplace() {
    return false;
  }
}
