package com.pelsanix.redim;

import lib.common.animation.EaseOutSineTween;

/**
 * Health ring drawn as a full pink circle with a green arc over it.
 */
final class HealthRing extends ShapeSprite
{
    final EnemyManager game;
    /**
     * One-element array so tweens can write index 0 in place; starts full.
     */
    private final float[] arcLength = new float[]{ 1.0f };

    HealthRing( final EnemyManager game, final CircleSprite circle )
    {
        super( circle );

        this.game = game;

        // Only the x scale is set here, to 0.1; hidden until setVisible(true) is called.
        getScale()[ 0 ] = 0.1f;
        setVisible( false );
    }

    // animates the filled fraction of the arc towards the given value
    void setHealth( final float fraction )
    {
        // Called on arcLength before a new tween starts on the same value.
        game.effectLayer.removeFor( arcLength, 0 );
        // Eases from the current fraction to the new one over 0.1s.
        game.effectLayer.add( new EaseOutSineTween(), arcLength, 0, arcLength[ 0 ], fraction, 0.1f, 0, null );
    }

    @Override
    void onUpdate()
    {
        // Two passes per frame: first the full background circle, then the filled arc scaled by
        // arcLength.
        setArcAngle( (float) Math.PI * 2 );
        setColor( EnemyManager.colorPink );
        super.onUpdate();

        // Green is drawn second, over the full pink circle; swapping the passes would hide it.
        setColor( EnemyManager.colorGreen );
        setArcAngle( arcLength[ 0 ] * (float) Math.PI * 2 );
        super.onUpdate();
    }
}
