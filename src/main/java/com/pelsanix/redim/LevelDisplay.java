/*
 * Draws the level indicator each frame as a grey full ring with a blue arc on top whose sweep
 * follows an animated progress fraction. setValue rewrites both labels and, only when the number
 * actually changes, starts two half-second tweens: one grows the fading label's text eightfold and
 * one drops its alpha from 255 to 0, after which FadeOutListener disables that label. The
 * one-element float arrays are the slots the effect layer writes into, and onUpdate reads them
 * every frame.
 */
package com.pelsanix.redim;

import android.graphics.Typeface;

import lib.common.animation.EaseOutSineTween;
import lib.common.animation.LinearTween;
import lib.gl.glui.Alignment;
import lib.gl.glui.TextElement;

/**
 * Level ring in the screen corner: the level as a fixed label, the progress to the next level as
 * the ring, and a label that pops and fades at the pointer when the level changes.
 */
final class LevelDisplay extends ShapeSprite
{

    final EnemyManager game;
    private final TextElement valueLabel = new TextElement();
    final TextElement fadeLabel = new TextElement();
    /**
     * Slot 0 of each array is the value a tween updates in place; nothing else writes it after
     * construction except setValue.
     */
    private final float[] progress = new float[]
    {
        0
    };
    private final float[] fadeTextSize = new float[]
    {
        0
    };
    private final float[] alpha = new float[]
    {
        0
    };
    private long value = 0;
    /**
     * After any change this holds only RGB: white when the level rises, red when it falls. The
     * alpha byte is added in onUpdate.
     */
    private int fadeColor = 0xffffffff;

    LevelDisplay( final EnemyManager game )
    {
        super( game.halo );

        this.game = game;

        setColor( EnemyManager.colorBlue );
        setVisible( false );
        getScale()[ 0 ] = 0.08f;

        valueLabel.setVerticalAlignment( Alignment.Center );
        valueLabel.setHorizontalAlignment( Alignment.Center );
        valueLabel.setTextColor( 0 );
        valueLabel.setTextStyle( Typeface.BOLD );
        valueLabel.setTextSize( (int) (0.04f * game.screen.getScreenHeight()) );
        valueLabel.setBackgroundColor( -1 );

        fadeLabel.setVerticalAlignment( Alignment.Center );
        fadeLabel.setHorizontalAlignment( Alignment.Center );
        fadeLabel.setTextColor( 0 );
        fadeLabel.setTextStyle( Typeface.BOLD );
        // fadeTextSize is still 0 here. The size is set again each time the value changes.
        fadeLabel.setTextSize( (int) fadeTextSize[ 0 ] );
        fadeLabel.setBackgroundColor( -1 );

        // value equals this.value at this point, so this call only writes "0" into both labels and
        // starts no fade.
        setValue( value );
    }

    // animates the filled fraction of the ring towards the given value
    void setProgress( final float fraction )
    {
        // Clears any tween still writing progress[0], then eases from its current value to the new
        // fraction over 0.2 s.
        game.effectLayer.removeFor( progress, 0 );
        game.effectLayer.add( new EaseOutSineTween(), progress, 0, progress[ 0 ], fraction, 0.2f, 0, null );
    }

    void setValue( final long value )
    {
        if ( value != this.value )
        {
            alpha[ 0 ] = 0xff;
            fadeTextSize[ 0 ] = 0.04f * game.screen.getScreenHeight();
            fadeLabel.setEnabled( true );

            // Text size grows from 4% to 32% of the screen height over 0.5 s; a 1000 px tall
            // screen goes from 40 to 320.
            game.effectLayer.add( new LinearTween(), fadeTextSize, 0, fadeTextSize[ 0 ], fadeTextSize[ 0 ] * 8, 0.5f, 0, null );
            // Alpha runs from 255 to 0 over the same 0.5 s, and the listener then disables
            // fadeLabel so onUpdate stops updating it.
            game.effectLayer.add( new LinearTween(), alpha, 0, alpha[ 0 ], 0, 0.5f, 0, new FadeOutListener( this ) );

            if ( value > this.value )
            {
                fadeColor = 0xffffff;
            }
            else if ( value < this.value )
            {
                fadeColor = 0xff0000;
            }
        }

        // Runs even when the value is unchanged, so both labels always show the latest number.
        this.value = value;
        valueLabel.setText( Long.toString( this.value ) );
        fadeLabel.setText( Long.toString( this.value ) );
    }

    @Override
    void onUpdate()
    {
        // Offsets from the negative screen ratio by the ring's scale plus a 0.02 margin, using
        // scale[0] for both axes.
        getPosition()[ 0 ] = -game.screen.getRatio()[ 0 ] + getScale()[ 0 ] + 0.02f;
        getPosition()[ 1 ] = -game.screen.getRatio()[ 1 ] + getScale()[ 0 ] + 0.02f;

        // The sprite is drawn twice per frame: a full grey ring as the track, then the blue
        // progress arc over it.
        setColor( EnemyManager.colorGrey );
        getArcAngle()[ 0 ] = (float) Math.PI * 2;
        super.onUpdate();

        setColor( EnemyManager.colorBlue );
        // A progress of 0.25 gives an arc of π/2.
        getArcAngle()[ 0 ] = progress[ 0 ] * (float) Math.PI * 2;
        super.onUpdate();
        
        // lower label
        valueLabel.setPosition( (game.screen.getRatio()[ 0 ] + getPosition()[ 0 ]) * 0.5f, (game.screen.getRatio()[ 1 ] + getPosition()[ 1 ]) * 0.5f );
                
        // fading label
        if ( fadeLabel.isEnabled() )
        {
            // Uses the same (ratio + position) * 0.5 mapping as valueLabel, but from the pointer,
            // so the popping label follows the pointer.
            fadeLabel.setPosition( (game.screen.getRatio()[ 0 ] + game.pointer.getPosition()[ 0 ]) * 0.5f, (game.screen.getRatio()[ 1 ] + game.pointer.getPosition()[ 1 ]) * 0.5f );
            fadeLabel.setTextSize( (int) fadeTextSize[ 0 ] );
            // Puts alpha[0] in the top byte over fadeColor's RGB; alpha 127.5 truncates to 127,
            // giving 0x7fff0000 for a falling level.
            fadeLabel.setBackgroundColor( ((int) alpha[ 0 ]) << 24 | fadeColor );
        }
    }
}
