package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the level-up icon.
 */
final class EnemySpriteZeta extends EnemySprite {
  final EnemyManager game13;
  
  EnemySpriteZeta(EnemyManager game13, Enemy enemy) {
    super(game13, game13.iconLevelUp, enemy);
    this.game13 = game13;
  }

}
