/*
 * Checks that local progress is written encrypted. On reopen, the local file and a cloud snapshot
 * are merged field by field, and each field keeps the larger value.
 */
package com.pelsanix.redim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedProgressTest {
    @Test
    public void localFileAndCloudSnapshotAreReadBackAndMergedLargestFirst() throws Exception {
        Host host = new Host();
        MainActivity first = host.open();
        first.bestScore = 300;
        first.startLevel = 4;
        first.largestSpentTime = 12.5f;
        // The fields are set directly, so the sound toggle tap is what causes the save before the
        // file is read.
        Host.tap(first.findViewById(com.pelsanix.RESIZE.R.id.sound));
        byte[] local = Files.readAllBytes(new File(first.getFilesDir(), "save").toPath());
        // Encrypted: not an object stream's header.
        assertNotEquals((byte) 0xAC, local[0]);

        Host.cloud(5000, 2, 40f);
        MainActivity second = host.open();
        Host.idle(100);
        // Cloud 5000 beats local 300, local start level 4 beats cloud 2, and cloud 40 beats local
        // 12.5, so each field takes its own maximum.
        assertEquals(5000, second.bestScore);
        assertEquals(4, second.startLevel);
        assertEquals(40f, second.largestSpentTime, 0);
        assertEquals("Best score: 5000", StartTest.text(second, com.pelsanix.RESIZE.R.id.best_score_start));
        assertEquals("Start level: 4", StartTest.text(second, com.pelsanix.RESIZE.R.id.start_level));
    }
}
