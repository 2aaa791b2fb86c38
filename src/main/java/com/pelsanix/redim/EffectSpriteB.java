package com.pelsanix.redim;

/**
 * Targeted skill with the paralyze icon; explodes red and cannot be replaced.
 */
final class EffectSpriteB extends Skill {

  final EnemyManager game6;
  EffectSpriteB(EnemyManager game6, Enemy enemy) {
    super(game6, game6.iconParalyze, enemy);
    this.game6 = game6;
  }

  @Override
  protected boolean isTargeted() { return true; }

  @Override
  void explode() {
    // Progress is set before the base explode starts its tweens.
    setProgress(game6.ratioWidth);
    setColor2(EnemyManager.colorRed);
    super.explode();
  }

  @Override
  protected boolean canReplace() { return false; }

}
