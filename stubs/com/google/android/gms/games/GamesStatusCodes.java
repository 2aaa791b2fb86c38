// Stand-in for Google Play games services' status codes (outside code that can't be had here).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
