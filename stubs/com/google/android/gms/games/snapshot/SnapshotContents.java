// Stand-in for Google Play games services' SnapshotContents (outside code that can't be had here).
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    /** Reads all the contents. */
    public byte[] a_5() throws IOException {
        return data.clone();
    }

    /** Writes the contents. */
    public boolean a(byte[] content) {
        data = content.clone();
        // Always true here; the real write can fail.
        return true;
    }
}
