/*
 * An EnemySprite for one enemy, built on the manager's iconKiller resource.
 */
package com.pelsanix.redim;

final class KillerSprite extends EnemySprite {
  KillerSprite(EnemyManager game, Enemy enemy) {
    super(game, game.iconKiller, enemy);
  }

}
