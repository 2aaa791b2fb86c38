/*
 * An EnemySprite for one enemy, built on the manager's iconHealer resource.
 */
package com.pelsanix.redim;

final class HealerSprite extends EnemySprite {
  HealerSprite(EnemyManager game, Enemy enemy) {
    super(game, game.iconHealer, enemy);
  }

}
