/*
 * Presses Back through the shop, a running game, the pause page, the exit confirmation and the
 * game-over page. After each press it checks which page shows and whether the game view is
 * visible. From the start page, Back finishes the activity.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewAnimator;

import com.pelsanix.RESIZE.R;

import lib.gl.GlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {
    @Test
    public void backWalksThroughThePagesAndQuitsFromTheStartPage() {
        Host host = new Host();
        MainActivity activity = host.open();
        GameView game = activity.gameView;
        ViewAnimator pausePages = activity.findViewById(R.id.pause_container);

        Host.tap(host.button("Shop"));
        back(host, activity);
        // Back from the shop returns to the start page, child 0.
        assertEquals(0, activity.topFlipper.getDisplayedChild());

        host.startGame();
        back(host, activity);
        // During a game, Back pauses it: page 1 shows and the game view hides.
        assertEquals(1, activity.topFlipper.getDisplayedChild());
        assertEquals(View.GONE, game.getVisibility());
        back(host, activity);
        // A second Back resumes the game.
        assertEquals(View.VISIBLE, game.getVisibility());

        back(host, activity);
        Host.tap(host.button("Exit"));
        // Exit opens the confirmation as pause page 1, and Back returns to page 0 without resuming
        // the game.
        assertEquals(1, pausePages.getDisplayedChild());
        back(host, activity);
        assertEquals(0, pausePages.getDisplayedChild());
        assertEquals(View.GONE, game.getVisibility());

        // With nothing to resume, Back on the pause page exits to the start page at once.
        back(host, activity);
        host.calm();
        host.gameOver();
        back(host, activity);
        // After a game over, Back only returns to the start page; the next Back finishes the
        // activity.
        assertEquals(0, activity.topFlipper.getDisplayedChild());
        assertFalse(activity.isFinishing());
        back(host, activity);
        assertTrue(activity.isFinishing());
        // The view that drew the game lets go of the thread that drew it.
        host.controller.pause().stop().destroy();
        assertNull(GlView.current());
    }

    private static void back(Host host, MainActivity activity) {
        activity.onBackPressed();
        // Thirty frames, about half a second, let each press settle before the next check.
        host.frames(30);
    }
}
