// Stand-in for Google Play services' PendingResult (outside code that can't be had here): the
// result is handed to the callback later on the main thread, as the services do.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Sets the result callback. */
    public void a(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
