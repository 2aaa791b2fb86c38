/*
 * Checks the first game start from end to end. With three upgrades owned, tapping Start shows a
 * rules dialog, and its neutral button leads to help. Closing help shows the game view at the
 * chosen start level, with the upgraded values in place and the menu hidden after the first
 * frames.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    @Test
    public void firstStartShowsRulesThenHelpThenPlaysAtTheStartLevelWithUpgrades() {
        Host host = new Host();
        MainActivity activity = host.open();
        // The upgrades and the start level are set before Start is tapped, because the values
        // asserted below (150 points per catch and the 20 s and 5 s durations) are expected with
        // them in place.
        host.own("score_boost", "power_up_duration", "power_down_duration");
        activity.startLevel = 3;

        Host.tap(host.button("Start"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The game view stays hidden while the rules dialog is up.
        assertFalse(activity.gameView.isShown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // The help dialog is checked only after this idle, so work queued by the neutral click has
        // had a chance to run.
        Host.idle(0);
        assertTrue(activity.helpDialog.isShowing());
        Host.tap(activity.helpDialog.findViewById(com.pelsanix.RESIZE.R.id.help_button_back));

        GameView game = activity.gameView;
        assertEquals(View.VISIBLE, game.getVisibility());
        // Level, score, health and points per catch are private, so they are read by reflection
        // once sixty frames have run.
        host.frames(60);
        assertEquals(3, (int) Host.field(game, "level"));
        assertEquals(0, game.getScore());
        assertEquals(1f, Host.<Float>field(game, "health"), 0);
        assertEquals(150f, Host.<Float>field(game, "pointsPerCatch"), 0);
        // Power-ups last 20 s and power-downs 5 s; their skills' rings take as long.
        assertEquals(20f, game.getPowerUpDuration(), 0);
        assertEquals(5f, game.getPowerDownDuration(), 0);
        assertEquals(20f, game.enemyManager.powerUpDuration, 0);
        assertEquals(5f, game.enemyManager.powerDownDuration, 0);
        // The first frame fades the menu out.
        assertTrue(activity.isRunning);
        assertEquals(View.GONE, activity.topFlipper.getVisibility());
    }
}
