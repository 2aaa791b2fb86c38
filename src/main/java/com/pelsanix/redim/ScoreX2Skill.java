package com.pelsanix.redim;

/**
 * Targeted skill using the score x2 icon and the standard explode.
 */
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
        setProgress( game.powerUpDuration );
        setColor2( EnemyManager.colorGreenLight );
        
        super.explode();
    }

    @Override
    protected boolean canReplace()
    {
        return true;
    }
}
