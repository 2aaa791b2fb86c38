package com.pelsanix.redim;

/**
 * Targeted skill with the score M10p icon; explodes red, not replaceable.
 */
final class ScoreM10pSkill extends Skill {
  ScoreM10pSkill(EnemyManager game, Enemy enemy) {
    super(game, game.iconScoreM10p, enemy);
  }

  @Override
  protected boolean isTargeted() { return true; }
  
  @Override
  void explode() {
    // Duration is set before the base explode starts its tweens.
    setDuration(game.powerDownDuration);
    setRingColor(EnemyManager.colorRed);
    super.explode();
  }

  /**
   * Not replaceable, like the other skills that use powerDownDuration and red.
   */
  @Override
  protected boolean canReplace() {
    return false;
  }
}
