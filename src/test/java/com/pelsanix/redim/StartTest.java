package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheStartPage() {
        MainActivity activity = new Host().open();
        assertEquals(0, activity.topFlipper.getDisplayedChild());
    }
}
