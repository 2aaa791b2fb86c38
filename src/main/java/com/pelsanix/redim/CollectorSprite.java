/*
 * An EnemySprite for one enemy, built on the manager's iconCollector resource.
 */
package com.pelsanix.redim;

final class CollectorSprite extends EnemySprite {
  CollectorSprite(EnemyManager game, Enemy enemy) {
    super(game, game.iconCollector, enemy);
  }

}
