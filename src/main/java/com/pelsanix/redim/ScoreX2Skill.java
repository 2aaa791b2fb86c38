/*
 * Sets the power-up duration and light green ring before the base explode. It is targeted and can
 * always replace, so it can both displace and be displaced.
 */
package com.pelsanix.redim;

final class ScoreX2Skill extends Skill
{
    ScoreX2Skill( final EnemyManager game, final Enemy enemy )
    {
        super( game, game.iconScoreX2, enemy );
    }

    @Override
    protected boolean isTargeted()
    {
        return true;
    }

    @Override
    void explode()
    {
        setDuration( game.powerUpDuration );
        setRingColor( EnemyManager.colorGreenLight );
        
        super.explode();
    }

    @Override
    protected boolean canReplace()
    {
        return true;
    }
}
