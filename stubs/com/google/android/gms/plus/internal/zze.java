// Stand-in for Google Play services' Plus client (outside code that can't be had here).
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzf;

public final class zze implements Api.zzb {
    public zze(Context context, Looper looper, zzf settings, PlusSession session,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    }
}
