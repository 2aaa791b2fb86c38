/*
 * Tests how PlayGamesHelper handles snapshot open results and activity results, using fake results
 * built by result. The callback records each delivered snapshot's bytes and its availability flag.
 * A conflict is resolved with the later snapshot, but only when the count passed in is at most
 * ten. A contents-unavailable result is still delivered, flagged unavailable, while not-found
 * delivers nothing.
 */
package lib.savedgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The merge callback does nothing here. 1006 and 1007 are the two request codes that
     * handleActivityResult claims.
     */
    private final PlayGamesHelper helper = new PlayGamesHelper(activity, (local, cloud) -> { }, 1006, 1007);
    private final List<byte[]> opened = new ArrayList<>();
    private final List<Boolean> available = new ArrayList<>();
    /**
     * Records, in order, what each delivery gives; an IOException fails the test.
     */
    private final SnapshotCallback callback = (snapshot, isAvailable) -> {
        try {
            opened.add(snapshot.a().a_5());
            available.add(isAvailable);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    };

    @Test
    public void conflictIsResolvedWithTheLaterSnapshotAtMostTenTimes() {
        Snapshot older = new Snapshot("Snapshot-conflict", new byte[] {1}, 100);
        Snapshot newer = new Snapshot("Snapshot-conflict", new byte[] {2}, 200);

        // With a count of 11, nothing reaches the callback, even after the main looper has run.
        helper.handleOpenResult(result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, older, newer), callback, 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.isEmpty());

        // With a count of 10, the newer snapshot's bytes {2} are delivered, flagged available.
        helper.handleOpenResult(result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, older, newer), callback, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {2}, opened.get(0));
        assertTrue(available.get(0));

        // Which side is the conflict does not matter: with newer as the main snapshot and older as
        // the conflict, {2} still wins, here at a count of 0.
        helper.handleOpenResult(result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, newer, older), callback, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {2}, opened.get(1));
    }

    @Test
    public void unavailableContentsAreReportedAndOtherFailuresAreNot() {
        Snapshot snapshot = new Snapshot("Snapshot-0", new byte[] {3}, 1);
        helper.handleOpenResult(result(GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE, snapshot, null), callback, 0);
        helper.handleOpenResult(result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, snapshot, null), callback, 0);
        // Only the contents-unavailable result reached the callback, flagged false; not-found
        // added nothing.
        assertEquals(1, opened.size());
        assertFalse(available.get(0));
    }

    @Test
    public void activityResultsReconnectOrDisconnectTheClient() {
        helper.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.client.a_4());
        // Code 1006 with reconnect required and code 1007 with RESULT_OK are both handled, and
        // each flips the client state checked next. Code 42 is not handled.
        assertTrue(helper.handleActivityResult(1006, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED));
        assertFalse(helper.client.b_3());
        assertTrue(helper.handleActivityResult(1007, Activity.RESULT_OK));
        assertTrue(helper.client.b_3());
        assertFalse(helper.handleActivityResult(42, Activity.RESULT_OK));
    }

    /**
     * Builds an open result from a status code, a main snapshot and a conflicting snapshot. The
     * fourth accessor returns a fixed string only when a conflicting snapshot is given, and null
     * otherwise.
     */
    private static Snapshots.OpenSnapshotResult result(int code, Snapshot snapshot, Snapshot conflicting) {
        return new Snapshots.OpenSnapshotResult() {
            public Status a_3() {
                return new Status(code);
            }

            public Snapshot a_4() {
                return snapshot;
            }

            public Snapshot b() {
                return conflicting;
            }

            public String a_5() {
                return conflicting == null ? null : "conflict";
            }
        };
    }
}
