// Stand-in for Google Play games services' SnapshotMetadata (outside code that can't be had here).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    private final long lastModified;

    SnapshotMetadata(long lastModified) {
        this.lastModified = lastModified;
    }

    /** The last-modified time. */
    public long a_3() {
        return lastModified;
    }
}
