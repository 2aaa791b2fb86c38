/*
 * Checks that Help opens the help dialog and that the dialog's back button closes it again.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsanix.RESIZE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void helpButtonShowsTheHelpAndItsBackButtonClosesIt() {
        Host host = new Host();
        MainActivity activity = host.open();

        Host.tap(host.button("Help"));
        assertTrue(activity.helpDialog.isShowing());

        Host.tap(activity.helpDialog.findViewById(R.id.help_button_back));
        assertFalse(activity.helpDialog.isShowing());
        // Closing help on the start page leaves the game view hidden.
        assertFalse(activity.gameView.isShown());
    }
}
