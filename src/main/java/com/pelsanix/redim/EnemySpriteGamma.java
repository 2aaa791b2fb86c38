package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the small shadow shape.
 */
final class EnemySpriteGamma extends EnemySprite {
  
  final EnemyManager game7;
  
  EnemySpriteGamma(EnemyManager game7, Enemy enemy) {
    super(game7, game7.shadowSmall, enemy);
    this.game7 = game7;
  }

}
