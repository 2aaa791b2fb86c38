/*
 * An EnemySprite for one enemy, built on the manager's iconLevelUp resource.
 */
package com.pelsanix.redim;

final class LevelUpSprite extends EnemySprite {
  LevelUpSprite(EnemyManager game, Enemy enemy) {
    super(game, game.iconLevelUp, enemy);
  }

}
