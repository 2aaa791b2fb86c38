// Stand-in for Google Play services' Drive entry point (outside code that can't be had here).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    /** The API. */
    public static final Api a_4 = new Api(null);
    /** The app folder scope. */
    public static final Scope b = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
