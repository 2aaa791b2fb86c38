/*
 * An EnemySprite built with the manager's shadowSmall; it adds no behaviour of its own.
 */
package com.pelsanix.redim;

final class GoodRegularSprite extends EnemySprite
{
    GoodRegularSprite( final EnemyManager game, final Enemy enemy )
    {
        super(game, game.shadowSmall, enemy );
    }
}
