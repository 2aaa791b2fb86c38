// Stand-in for Google Play games services' activity result codes (outside code that can't be had here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
