// Stand-in for Google Play services' availability check (outside code that can't be had here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    /** Availability: the stand-in services are always there. */
    public static int a(Context context) {
        // Always success here; Play services can report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }

    /** The error dialog for a code. */
    public static Dialog a(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
