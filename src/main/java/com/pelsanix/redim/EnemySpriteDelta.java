package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the collector icon.
 */
final class EnemySpriteDelta extends EnemySprite {
  final EnemyManager game11;
  
  EnemySpriteDelta(EnemyManager game11, Enemy enemy) {
    super(game11, game11.iconCollector, enemy);
    this.game11 = game11;
  }

}
