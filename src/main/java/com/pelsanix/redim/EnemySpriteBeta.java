package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the level-down icon.
 */
final class EnemySpriteBeta extends EnemySprite {
  final EnemyManager game3;
  
  EnemySpriteBeta(EnemyManager game3, Enemy enemy) {
    super(game3, game3.iconLevelDown, enemy);
    this.game3 = game3;
  }

}
