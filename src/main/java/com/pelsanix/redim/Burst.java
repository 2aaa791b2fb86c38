package com.pelsanix.redim;

/**
 * Targeted skill with the standard explode, so an untargeted one can never displace it.
 */
final class Burst extends Skill
{
    final EnemyManager game;
    
    Burst( final EnemyManager game, final Enemy enemy )
    {
        super( game, game.iconScoreP10p, enemy );
        
        this.game = game;
    }

    @Override
    protected boolean isTargeted()
    {
        return true;
    }

    @Override
    void explode()
    {
        setProgress( game.ratioHeight );
        setColor2( EnemyManager.colorGreenLight );
        
        super.explode();
    }

    @Override
    protected boolean canReplace()
    {
        return true;
    }
}
