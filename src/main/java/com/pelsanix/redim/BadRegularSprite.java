/*
 * An EnemySprite for one enemy, built on the manager's shadowSmall resource.
 */
package com.pelsanix.redim;

final class BadRegularSprite extends EnemySprite {
  BadRegularSprite(EnemyManager game, Enemy enemy) {
    super(game, game.shadowSmall, enemy);
  }

}
