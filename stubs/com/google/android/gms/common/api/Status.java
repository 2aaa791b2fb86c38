// Stand-in for Google Play services' Status (outside code that can't be had here).
package com.google.android.gms.common.api;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Is success. */
    public boolean a_8() {
        // Only 0 counts here; Play services also treats negative codes as success.
        return code == 0;
    }

    /** The status code. */
    public int b_3() {
        return code;
    }
}
