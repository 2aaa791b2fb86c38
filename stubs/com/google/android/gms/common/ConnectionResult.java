// Stand-in for Google Play services' ConnectionResult (outside code that can't be had here).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Has a resolution: the stand-in offers none. */
    public boolean a_5() {
        // Always false here, unlike Play services, where some failed connections come with a
        // resolution.
        return false;
    }

    /** Starts the resolution; there is none to start. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    /** The error code. */
    public int a() {
        return errorCode;
    }
}
