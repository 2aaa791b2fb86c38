package com.pelsanix.redim;

/**
 * Targeted skill with the paralyze icon; explodes red and cannot be replaced.
 */
final class ParalyzeSkill extends Skill {
  /**
   * Same as MadnessSkill apart from the icon.
   */
  ParalyzeSkill(EnemyManager game, Enemy enemy) {
    super(game, game.iconParalyze, enemy);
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
   * Not replaceable, like every skill here that uses powerDownDuration.
   */
  @Override
  protected boolean canReplace() { return false; }

}
