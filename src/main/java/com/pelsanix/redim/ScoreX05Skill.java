package com.pelsanix.redim;

/**
 * Targeted skill with the score X05 icon; explodes red, not replaceable.
 */
final class ScoreX05Skill extends Skill {
  ScoreX05Skill(EnemyManager game, Enemy enemy) {
    super(game, game.iconScoreX05, enemy);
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
   * Returns false, as all red powerDownDuration skills here do.
   */
  @Override
  protected boolean canReplace() {
    return false;
  }
}
