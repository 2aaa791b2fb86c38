package com.pelsanix.redim;

import lib.common.animation.EaseOutSineTween;

/**
 * Base for collectable skills. At most one skill is held in game.activeSkill at a time. Subclasses
 * choose whether they are targeted and whether they may take over an existing activeSkill.
 */
abstract class Skill extends EnemySprite
{
    private final float[] ringColor = new float[]
    {
        1, 1, 1, 1
    };
    private float duration = 0;
    private RingEffect sprite = null;

    Skill( final EnemyManager game, final CircleSprite circle, final Enemy enemy )
    {
        super( game, circle, enemy );
    }

    /**
     * A skill whose final shrink tween finishes stops being the activeSkill, so the activeSkill never
     * points at a finished sprite.
     */
    @Override
    public void onFinished()
    {
        super.onFinished();

        if ( game.activeSkill == this )
        {
            game.activeSkill = null;
        }
    }

    /**
     * Copies exactly four components, so the given array must hold at least four values.
     */
    public final void setRingColor( final float[] color )
    {
        System.arraycopy( color, 0, ringColor, 0, ringColor.length );
    }

    /**
     * Lengthens the delay before the shrink and the time the ring takes to unwind, both in
     * seconds.
     */
    public final void setDuration( final float duration )
    {
        this.duration = duration;
    }

    protected abstract boolean isTargeted();

    @Override
    void explode()
    {
        // Target scale for the pop. The highlight ring below is sized from it: 0.1 high and 0.11
        // wide.
        final float radius = 0.075f;

        // Grows to the radius over 0.25s after a 0.5s delay.
        game.effectLayer.add
        (
                new EaseOutSineTween(),
                getScale(),
                0,
                getScale()[ 0 ],
                radius,
                0.25f,
                0.5f,
                null
        );

        // Shrinks back to zero starting at 0.75 + duration, with this as the listener, so
        // onFinished runs only after the shrink.
        game.effectLayer.add
        (
                new EaseOutSineTween(),
                getScale(),
                0,
                getScale()[ 0 ],
                0.0f,
                0.25f,
                0.75f + duration,
                this
        );

        // An existing activeSkill is replaced when it is targeted or when this skill can replace it.
        // Otherwise the old one is kept and this skill gets no ring.
        if ( game.activeSkill != null )
        {
            if ( game.activeSkill.isTargeted() || canReplace() )
            {
                // destroy old activeSkill
                game.activeSkill.cancel();

                // select new
                game.activeSkill = this;
            }
        }
        else
        {
            game.activeSkill = this;
        }

        // Only the skill that ends up selected draws the spinning ring at the pointer.
        if ( game.activeSkill == this )
        {
            // select on pointer
            unhighlight();

            sprite = new RingEffect( game.skillRing );
            sprite.setColor( ringColor );
            sprite.setVisible( false );

            sprite.getHeightScale()[ 0 ] = radius + 0.025f;
            sprite.getWidthScale()[ 0 ] = radius + 0.035f;

            sprite.getPosition()[ 0 ] = game.pointer.getPosition()[ 0 ];
            sprite.getPosition()[ 1 ] = game.pointer.getPosition()[ 1 ];

            // Spin starts at 0, turns one full circle, then unwinds over duration seconds. The
            // ring is its own listener on the last tween.
            sprite.getSpin()[ 0 ] = 0;

            game.effectLayer.add
            (
                new EaseOutSineTween(),
                sprite.getSpin(),
                0,
                0,
                (float) Math.PI * 2,
                0.25f,
                0.5f,
                null
            );

            game.effectLayer.add
            (
                new EaseOutSineTween(),
                sprite.getSpin(),
                0,
                (float) Math.PI * 2,
                0,
                duration,
                0.75f,
                sprite
            );

            game.effects.add( sprite );
        }
        
        super.explode();
    }

    protected abstract boolean canReplace();

    /**
     * Ends the skill at once with no delay, used when a newer skill takes over the activeSkill.
     */
    final void cancel()
    {
        super.onFinished();

        game.effectLayer.add
        (
                new EaseOutSineTween(),
                getScale(),
                0,
                getScale()[ 0 ],
                0.0f,
                0.25f,
                0.0f,
                this
        );

        // The ring exists only if this skill was ever selected.
        if ( sprite != null )
        {
            game.effectLayer.add
            (
                    new EaseOutSineTween(),
                    sprite.getSpin(),
                    0,
                    sprite.getSpin()[ 0 ],
                    0.0f,
                    0.25f,
                    0.0f,
                    sprite
            );
        }
    }
}
