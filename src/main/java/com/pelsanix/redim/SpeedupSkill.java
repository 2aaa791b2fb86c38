package com.pelsanix.redim;

/**
 * Targeted skill with the speedup icon; explodes red, not replaceable.
 */
final class SpeedupSkill extends Skill {
  SpeedupSkill(EnemyManager game, Enemy enemy) {
    super(game, game.iconSpeedup, enemy);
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
   * Not replaceable; the power-up skills here return true instead.
   */
  @Override
  protected boolean canReplace() {
    return false;
  }
}
