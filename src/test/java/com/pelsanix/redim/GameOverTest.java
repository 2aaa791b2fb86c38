/*
 * Plays a round down to zero health and checks the vibration pattern and the game-over page. It
 * also checks that the best score and longest time are stored and written to the save file. A
 * poorer second round must leave the best score as it was.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.pelsanix.RESIZE.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    @Test
    public void zeroHealthEndsTheRoundOnTheGameOverPageAndSavesTheBestValues() {
        Host host = new Host();
        MainActivity activity = host.open();
        host.calm();
        host.startGame();
        // One regular catch scores 100 before the killers come.
        host.drop(Enemy.Type.GoodRegular);
        GameView game = activity.gameView;

        // Three killers in one frame take all the health.
        host.drop(Enemy.Type.BadKiller, Enemy.Type.BadKiller, Enemy.Type.BadKiller);
        assertEquals(0f, Host.<Float>field(game, "health"), 0);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern starts at once, then gives four 150 ms pulses with 50 ms gaps.
        assertArrayEquals(new long[] {0, 150, 50, 150, 50, 150, 50, 150}, shadowOf(vibrator).getPattern());
        // The play time is read here because the round's time is what gets kept as the largest
        // spent time.
        float playTime = game.getPlayTime();
        // About a second of frames lets the round end and the page switch to game over.
        host.frames(60);

        assertEquals(1, activity.topFlipper.getDisplayedChild());
        assertEquals(View.GONE, game.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_over).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leaderboard_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resume_button).getVisibility());
        // The 100 from the single catch becomes the best score.
        assertEquals(100, activity.bestScore);
        assertEquals(playTime, activity.largestSpentTime, 0);
        assertEquals("Score: 100", StartTest.text(activity, R.id.cur_score));
        assertEquals("Best score: 100", StartTest.text(activity, R.id.best_score_start));
        // The best values are written to the file named save in the app's files directory.
        assertTrue(new File(activity.getFilesDir(), "save").length() > 0);

        // A poorer second round keeps the best score; restart needs no confirmation now.
        Host.tap(host.button("Restart"));
        host.frames(60);
        host.gameOver();
        // The second round scores 0, so the best score stays 100.
        assertEquals(0, game.getScore());
        assertEquals(100, activity.bestScore);
    }
}
