/*
 * Checks that the sound and vibrate toggles switch the game view's settings and that their states
 * survive reopening the activity.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsanix.RESIZE.R;

import lib.svg.ui.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TogglesTest {
    @Test
    public void togglesSwitchSoundAndVibrationAndAreSaved() {
        Host host = new Host();
        MainActivity activity = host.open();

        Host.tap(activity.findViewById(R.id.sound));
        Host.tap(activity.findViewById(R.id.vibrate));
        assertFalse(((ToggleButton) activity.findViewById(R.id.sound)).isOn());
        assertFalse(activity.gameView.isSoundEnabled());
        assertFalse(activity.gameView.isVibroEnabled());
        // Vibrate is tapped twice and ends on, while sound ends off, so the reopened activity must
        // restore two different states.
        Host.tap(activity.findViewById(R.id.vibrate));
        assertTrue(activity.gameView.isVibroEnabled());

        MainActivity reopened = host.open();
        assertFalse(((ToggleButton) reopened.findViewById(R.id.sound)).isOn());
        assertFalse(reopened.gameView.isSoundEnabled());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.vibrate)).isOn());
        assertTrue(reopened.gameView.isVibroEnabled());
    }
}
