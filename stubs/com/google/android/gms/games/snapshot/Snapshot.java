// Stand-in for Google Play games services' Snapshot (outside code that can't be had here).
package com.google.android.gms.games.snapshot;

public final class Snapshot {
    final String name;
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    public Snapshot(String name, byte[] data, long lastModified) {
        this.name = name;
        this.contents = new SnapshotContents(data);
        this.metadata = new SnapshotMetadata(lastModified);
    }

    Snapshot copy() {
        return new Snapshot(name, contents.data, metadata.a_3());
    }

    /** The contents. */
    public SnapshotContents a() {
        return contents;
    }

    /** The metadata. */
    public SnapshotMetadata a_3() {
        return metadata;
    }
}
