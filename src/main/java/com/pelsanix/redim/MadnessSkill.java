package com.pelsanix.redim;

/**
 * Targeted skill with the madness icon; explodes red and cannot be replaced.
 */
final class MadnessSkill extends Skill {
  MadnessSkill(EnemyManager game, Enemy enemy) {
    super(game, game.iconMadness, enemy);
  }

  @Override
  protected boolean isTargeted() { return true; }

  @Override
  void explode() {
    // Duration is set before the base explode starts its tweens.
    setDuration(game.powerDownDuration);
    // Red ring, as with every powerDownDuration skill in this package.
    setRingColor(EnemyManager.colorRed);
    super.explode();
  }

  /**
   * Power-down skills here return false, power-up ones true.
   */
  @Override
  protected boolean canReplace() {
    return false;
  }

}
