/*
 * Checks that a save already in the cloud when the app opens reaches the leaderboards and unlocks
 * the achievements it earns. It also checks that the Achievements button opens the games
 * achievements screen.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Test
    public void workerSubmitsBestValuesAndUnlocksTheAchievementsReached() throws Exception {
        Host host = new Host();
        // The save holds best score 30000, start level 1 and a longest time of 700 seconds.
        Host.cloud(30000, 1, 700f);
        MainActivity activity = host.open();
        // The submission is work the app's own thread posts, so the test waits real time.
        Host.waitReal(300);

        assertEquals(30000L, (long) Games.a_11.getBestScore("leaderboard_high_scores"));
        // The longest time is sent in milliseconds, so 700 s becomes 700000.
        assertEquals(700000L, (long) Games.a_11.getBestScore("leaderboard_spent_times"));
        // 30000 points passes every score step up to 25000, and 700 s passes every time step up to
        // 10 minutes (600 s).
        for (String id : new String[] {"1000_points", "5000_points", "10000_points", "25000_points",
                "30_sec", "1_min", "2_min", "5_min", "10_min"}) {
            assertTrue(id, Games.a_8.isUnlocked("achievement_" + id));
        }
        // 50000 points and 20 minutes (1200 s) lie above 30000 and 700 s, so they stay locked.
        assertFalse(Games.a_8.isUnlocked("achievement_50000_points"));
        assertFalse(Games.a_8.isUnlocked("achievement_20_min"));

        Host.tap(host.button("Achievements"));
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
