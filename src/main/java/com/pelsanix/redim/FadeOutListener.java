/*
 * Tween callback that LevelDisplay attaches to its alpha fade; once the fade finishes it disables
 * the fading label.
 */
package com.pelsanix.redim;

import lib.common.animation.OnTweenFinished;

class FadeOutListener implements OnTweenFinished
{
    final LevelDisplay outer;

    FadeOutListener( final LevelDisplay outer )
    {
        this.outer = outer;
    }

    @Override
    public void onFinished()
    {
        outer.fadeLabel.setEnabled( false );
    }
}
