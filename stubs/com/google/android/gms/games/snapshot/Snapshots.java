// Stand-in for Google Play games services' saved games (outside code that can't be had here):
// snapshots are kept in memory by name.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots {
    public interface OpenSnapshotResult extends Result {
        /** The opened snapshot. */
        Snapshot a_4();

        /** The conflicting snapshot. */
        Snapshot b();

        /** The conflict id. */
        String a_5();
    }

    private static final class Opened implements OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        Opened(int code, Snapshot snapshot) {
            this.status = new Status(code);
            this.snapshot = snapshot;
        }

        public Status a_3() {
            return status;
        }

        public Snapshot a_4() {
            return snapshot;
        }

        public Snapshot b() {
            return null;
        }

        public String a_5() {
            return null;
        }
    }

    private final Map<String, Snapshot> committed = new HashMap<>();

    /** Opens a snapshot by name, creating it when asked to; the caller gets its own copy. */
    public synchronized PendingResult<OpenSnapshotResult> a(GoogleApiClient client, String name, boolean create, int conflictPolicy) {
        Snapshot stored = committed.get(name);
        if (stored == null && !create) {
            return new PendingResult<>(new Opened(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
        }
        Snapshot copy = stored == null ? new Snapshot(name, new byte[0], 0) : stored.copy();
        // conflictPolicy is ignored and opens never report STATUS_SNAPSHOT_CONFLICT, which the
        // services can.
        return new PendingResult<>(new Opened(0, copy));
    }

    /** Resolves a conflict with the chosen snapshot, which becomes the stored one. */
    public synchronized PendingResult<OpenSnapshotResult> a(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        committed.put(snapshot.name, snapshot.copy());
        return new PendingResult<>(new Opened(0, snapshot.copy()));
    }

    /** Commits a snapshot's contents. */
    public synchronized void a(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        // The metadata change is ignored here; the services apply it.
        committed.put(snapshot.name, new Snapshot(snapshot.name, snapshot.a().data, System.currentTimeMillis()));
    }
}
