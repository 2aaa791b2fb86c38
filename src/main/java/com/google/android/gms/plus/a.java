/*
 * Creates the Plus API client from generic connection arguments. The untyped factory casts its
 * options to Plus.PlusOptions and passes them to the typed overload. The overload fills in default
 * options when none are given and bundles values from the settings, the option strings and the
 * package name into a PlusSession for a new zze client.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.internal.zzoa;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.zze;

final class a extends Api.zza {
    @Override
    public int a() {
        return 2;
    }

    @Override
    public Api.zzb a(Context context, Looper looper, zzf settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener)
    {
        // A non-null options object of another type fails this cast with ClassCastException. A
        // null value passes the cast unchanged and gets defaults in the overload.
        return a(context, looper, settings, (Plus.PlusOptions) options, callbacks, listener);
    }

    public zze a(Context context, Looper looper,
            zzf settings, Plus.PlusOptions options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener)
    {
        Plus.PlusOptions resolvedOptions;
        // Null options are replaced by a fresh PlusOptions, so a_3 is never read from a null
        // reference.
        if (options == null) {
            resolvedOptions = new Plus.PlusOptions();
        }
        else {
            resolvedOptions = options;
        }
        // The package name fills two PlusSession slots, and an empty String array and null fill
        // two others.
        return new zze(context, looper, settings,
                new PlusSession(settings.b().name, 
                		zzoa.a(settings.b_4()),
                		(String[])resolvedOptions.a_3.toArray(new String[0]), new String[0], 
                		context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), 
                		callbacks, listener);
    }
}
