/*
 * Checks that Restart and Exit on the pause page ask for confirmation on a second page first. No
 * returns to the first page with the game still paused and its score kept. Yes on Restart starts
 * over at the chosen start level, and Yes on Exit goes back to the start page.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ViewAnimator;

import com.pelsanix.RESIZE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestartExitTest {
    @Test
    public void restartAndExitAskFirstWhileTheGameCanBeResumed() {
        Host host = new Host();
        MainActivity activity = host.open();
        activity.startLevel = 2;
        host.calm();
        host.startGame();
        // One good catch at start level 2 is expected to leave a score of 200, and the No branch
        // asserts that this score is still there.
        host.drop(Enemy.Type.GoodRegular);
        GameView game = activity.gameView;
        ViewAnimator pausePages = activity.findViewById(R.id.pause_container);

        activity.onBackPressed();
        host.frames(30);
        Host.tap(host.button("Restart"));
        // Child 1 of pause_container is the confirmation page, and child 0 is the pause menu.
        assertEquals(1, pausePages.getDisplayedChild());
        Host.tap(host.button("No"));
        host.frames(30);
        assertEquals(0, pausePages.getDisplayedChild());
        assertEquals(View.GONE, game.getVisibility());
        assertEquals(200, game.getScore());

        Host.tap(host.button("Restart"));
        host.frames(30);
        Host.tap(host.button("Yes"));
        host.frames(60);
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals(0, game.getScore());
        // Restart resets the score to 0 but keeps start level 2.
        assertEquals(2, (int) Host.field(game, "level"));

        activity.onBackPressed();
        host.frames(30);
        Host.tap(host.button("Exit"));
        assertEquals(1, pausePages.getDisplayedChild());
        Host.tap(host.button("Yes"));
        host.frames(30);
        assertEquals(0, activity.topFlipper.getDisplayedChild());
        assertEquals(View.GONE, game.getVisibility());
    }
}
