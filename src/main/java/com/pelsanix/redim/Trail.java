package com.pelsanix.redim;

/**
 * Enemy sprite drawn with the small shadow image and no extra behaviour.
 */
final class Trail extends EnemySprite
{
    final EnemyManager game;
    
    Trail( final EnemyManager game, final Enemy enemy )
    {
        super(game, game.shadowSmall, enemy );
        
        this.game = game;
    }
}
