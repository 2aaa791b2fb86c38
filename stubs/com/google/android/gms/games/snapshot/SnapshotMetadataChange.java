// Stand-in for Google Play games services' SnapshotMetadataChange (outside code that can't be had here).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    /** The empty change. */
    public static final SnapshotMetadataChange a = new SnapshotMetadataChange();
}
