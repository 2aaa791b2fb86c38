/*
 * Checks that the in-game pause button hides the game view and shows page 1 of the top flipper,
 * with Resume visible and game over hidden. While paused, frame time must stand still and the
 * music must stop. Tapping Resume must undo each of these.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.pelsanix.RESIZE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void pauseButtonOpensThePausePageAndResumeContinues() {
        Host host = new Host();
        MainActivity activity = host.open();
        host.startGame();
        GameView game = activity.gameView;
        assertTrue(music(game).isPlaying());

        // The GL pause button sits in the top right corner.
        host.touch(MotionEvent.ACTION_DOWN, 650, 70);
        host.touch(MotionEvent.ACTION_UP, 650, 70);
        host.frames(30);
        assertEquals(View.GONE, game.getVisibility());
        assertEquals(1, activity.topFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, activity.topFlipper.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.game_over).getVisibility());
        // The frame time taken at the pause is the baseline: five more driven frames must not move
        // it, and after Resume it must have grown.
        float pausedAt = game.getFrameTime();
        Host.waitReal(1200);
        // The music is asserted as stopped only after a real-time wait of 1200 ms, not after
        // looper frames alone.
        assertFalse(music(game).isPlaying());
        host.frames(5);
        assertEquals(pausedAt, game.getFrameTime(), 0);

        Host.tap(activity.findViewById(R.id.resume_button));
        host.frames(90);
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals(View.GONE, activity.topFlipper.getVisibility());
        assertTrue(game.getFrameTime() > pausedAt);
        assertTrue(music(game).isPlaying());
    }

    /**
     * Walks three private fields by reflection (the game's musicPlayer, that object's current,
     * then its player), so renaming any of them breaks this helper at run time.
     */
    static MediaPlayer music(GameView game) {
        return Host.field(Host.field(Host.field(game, "musicPlayer"), "current"), "player");
    }
}
