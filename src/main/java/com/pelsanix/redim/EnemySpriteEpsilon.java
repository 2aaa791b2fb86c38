package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the healer icon.
 */
final class EnemySpriteEpsilon extends EnemySprite {
  final EnemyManager game12;
  
  EnemySpriteEpsilon(EnemyManager game12, Enemy enemy) {
    super(game12, game12.iconHealer, enemy);
    this.game12 = game12;
  }

}
