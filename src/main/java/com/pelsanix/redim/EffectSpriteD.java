package com.pelsanix.redim;

/**
 * Targeted skill with the score X05 icon; explodes red, not replaceable.
 */
final class EffectSpriteD extends Skill {
  final EnemyManager game9;
  EffectSpriteD(EnemyManager game9, Enemy enemy) {
    super(game9, game9.iconScoreX05, enemy);
    this.game9 = game9;  }

  @Override
  protected boolean isTargeted() { return true; }
  
  @Override
  void explode() {
    // Progress is set before the base explode starts its tweens.
    setProgress(game9.ratioWidth);
    setColor2(EnemyManager.colorRed);
    super.explode();
  }

  @Override
  protected boolean canReplace() {
    return false;
  }
}
