// Stand-in for Google Play services' Api descriptor (outside code that can't be had here).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzf;

public final class Api {
    /** Builds an API's client. */
    public abstract static class zza {
        public abstract int a();

        public abstract zzb a(Context context, Looper looper, zzf settings, Object options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener);
    }

    /** An API's client. */
    public interface zzb {
    }

    public Api(zza builder) {
    }
}
