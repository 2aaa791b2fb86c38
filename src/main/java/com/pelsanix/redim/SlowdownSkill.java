/*
 * A targeted skill that, after the base explode, spawns ten growing rings at the pointer. Each
 * ring starts later than the one before, grows from zero and fades out linearly, and all of them
 * finish together at powerUpDuration. Each ring's width tween has the ring as its listener, and
 * every ring is added to game.effects for drawing.
 */
package com.pelsanix.redim;

import lib.common.animation.LinearTween;

final class SlowdownSkill extends Skill
{
    SlowdownSkill( final EnemyManager game, final Enemy enemy )
    {
        super( game, game.iconSlowmo, enemy );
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
        
        // Every segment ends at powerUpDuration. Later segments start later and run shorter.
        final int maxSegments = 10;
        // i = 0 starts at once and runs the full duration; i = 9 starts at nine tenths of it and
        // runs the last tenth.
        for ( int i = 0; i < maxSegments; i++ )
        {
            addSegment( i, maxSegments );
        }
    }
    
    private void addSegment( final int offset, final int segments )
    {
        // The pointer position is copied once, so the rings stay where the skill exploded rather
        // than following the pointer.
        final RingEffect segment = new RingEffect( game.catchRing );
        segment.getPosition()[ 0 ] = game.pointer.getPosition()[ 0 ];
        segment.getPosition()[ 1 ] = game.pointer.getPosition()[ 1 ];
        // Zero scale keeps the ring invisible in size until its delayed growth tween starts.
        segment.getHeightScale()[ 0 ] = 0;
        segment.getWidthScale()[ 0 ] = 0;
        segment.setColor( EnemyManager.colorGreenLight );
        segment.getColor()[ 3 ] = 1;
        segment.setVisible( false );
        
        // With powerUpDuration 1 and segment 3 of 10, the segment starts at 0.3s and runs for 0.7s.
        final float delay = offset * game.powerUpDuration / segments;
        final float duration = game.powerUpDuration - delay;
        
        game.effectLayer.add
        (
            new LinearTween(),
            segment.getColor(),
            3,
            segment.getColor()[ 3 ],
            0,
            duration,
            delay,
            null
        );
        
        // Final height is 2 * duration / powerUpDuration. For the example above that is 1.4, so
        // later rings end smaller.
        game.effectLayer.add
        (
            new LinearTween(),
            segment.getHeightScale(),
            0,
            0,
            2.0f * duration / game.powerUpDuration,
            duration,
            delay,
            null
        );
        
        // Width starts at 0.005 and ends 1% wider than height. The three tweens share delay and
        // duration, so when this one finishes the ring is done and it gets the segment as
        // listener.
        game.effectLayer.add
        (
            new LinearTween(),
            segment.getWidthScale(),
            0,
            0.005f,
            2.02f * duration / game.powerUpDuration,
            duration,
            delay,
            segment
        );

        game.effects.add( segment );
    }

    @Override
    protected boolean canReplace()
    {
        return true;
    }
}
