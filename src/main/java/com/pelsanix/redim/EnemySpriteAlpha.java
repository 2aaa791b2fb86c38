package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the killer icon.
 */
final class EnemySpriteAlpha extends EnemySprite {
  final EnemyManager game2;
  
  EnemySpriteAlpha(EnemyManager game2, Enemy enemy) {
    super(game2, game2.iconKiller, enemy);
    this.game2 = game2;
  }

}
