/*
 * An EnemySprite for one enemy, built on the manager's iconLevelDown resource.
 */
package com.pelsanix.redim;

final class LevelDownSprite extends EnemySprite {
  LevelDownSprite(EnemyManager game, Enemy enemy) {
    super(game, game.iconLevelDown, enemy);
  }

}
