/*
 * A non-targeted skill that can always replace the active one. On explode it sets the shared
 * power-up duration and the light green ring, runs the base explode, then places a protector ring
 * at the pointer. The ring's alpha fades in and later fades out, and onUpdate redraws it each
 * frame at the pointer's current scale.
 */
package com.pelsanix.redim;

import lib.common.animation.EaseInOutSineTween;

final class ProtectorSkill extends Skill
{
    /**
     * Stays null until explode runs; ringActive keeps onUpdate from touching it before then.
     */
    private RingEffect ring = null;
    private boolean ringActive = false;
    
    ProtectorSkill( final EnemyManager game, final Enemy enemy )
    {
        super( game, game.iconProtector, enemy );
    }

    @Override
    protected boolean isTargeted()
    {
        return false;
    }

    @Override
    void explode()
    {
        // Both must be set before super.explode, which reads the duration and ring colour when
        // scheduling its tweens.
        setDuration( game.powerUpDuration );
        setRingColor( EnemyManager.colorGreenLight );
        
        super.explode();
        
        ring = new RingEffect( game.protectorRing );
        ring.setVisible( false );
        ring.getPosition()[ 0 ] = game.pointer.getPosition()[ 0 ];
        ring.getPosition()[ 1 ] = game.pointer.getPosition()[ 1 ];
        // Alpha starts at 0, so the ring stays hidden until its delayed fade-in begins.
        ring.getColor()[ 3 ] = 0;
        
        ringActive = true;
        
        // Fades in over 0.25s after a 0.5s delay. It fades out again from 0.75 + powerUpDuration, in
        // step with the skill's own shrink.
        game.effectLayer.add
        (
            new EaseInOutSineTween(),
            ring.getColor(),
            3,
            0,
            1,
            0.25f,
            0.5f,
            null
        );
        
        game.effectLayer.add
        (
            new EaseInOutSineTween(),
            ring.getColor(),
            3,
            1,
            0,
            0.25f,
            0.75f + game.powerUpDuration,
            null
        );
    }

    @Override
    protected boolean canReplace()
    {
        return true;
    }
    
    @Override
    void onUpdate()
    {
        super.onUpdate();
        
        if ( ringActive )
        {
            ring.getHeightScale()[ 0 ] = game.pointer.getScale()[ 0 ];
            // Width is 0.01 more than height, so the ring stays slightly wider than the pointer.
            ring.getWidthScale()[ 0 ] = game.pointer.getScale()[ 0 ] + 0.01f;

            ring.render();
        }
    }
}
