/*
 * Checks the first screen after launch and the lifetime of the achievement thread. Opening shows a
 * SplashDialog that the activity no longer holds afterwards, lands on the start page with zeroed
 * stats, and records a screenview as the first hit. Calling initGame and then pausing, stopping
 * and destroying the activity must leave no live AchievementUpdater for that activity.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelsanix.RESIZE.R;

import lib.common.ui.AutoSizedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensWithTheSplashThenTheStartPage() {
        MainActivity activity = new Host().open();

        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SplashDialog));
        // The splash was shown, but the activity's splash field is cleared by the end of opening.
        assertNull(activity.splash);
        assertEquals(0, activity.topFlipper.getDisplayedChild());
        assertEquals(View.GONE, activity.gameView.getVisibility());
        assertEquals("Best score: 0", text(activity, R.id.best_score_start));
        assertEquals("Longest time: 0:0:0.0", text(activity, R.id.spent_time_start));
        assertEquals("Start level: 1", text(activity, R.id.start_level));
        // The first recorded hit's &t entry, which holds the hit type, must be screenview.
        assertEquals("screenview", Host.hits().get(0).get("&t"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startingAgainEndsTheTickerThatItReplaces() throws InterruptedException {
        Host host = new Host();
        MainActivity activity = host.open();
        activity.initGame();
        host.controller.pause().stop().destroy();

        // Scans every live thread; any AchievementUpdater bound to this activity gets up to one
        // second to end and must then be dead.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AchievementUpdater && ((AchievementUpdater) thread).activity == activity) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /**
     * Also used by SavedProgressTest. The view must be an AutoSizedTextView, or the cast throws.
     */
    static String text(MainActivity activity, int id) {
        return ((AutoSizedTextView) activity.findViewById(id)).getText().toString();
    }
}
