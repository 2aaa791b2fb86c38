/*
 * A targeted skill, so any later skill may displace it. It sets the shared power-up duration and
 * light green ring before the base explode, and can always replace an active skill.
 */
package com.pelsanix.redim;

final class ScoreP10pSkill extends Skill
{
    ScoreP10pSkill( final EnemyManager game, final Enemy enemy )
    {
        super( game, game.iconScoreP10p, enemy );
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
