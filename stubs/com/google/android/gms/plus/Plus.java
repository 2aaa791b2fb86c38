// Stand-in for Google Play services' Plus entry point (outside code that can't be had here). Its
// API is built with the first commit's com.google.android.gms.plus.a.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    /** The API. */
    public static final Api a_4 = new Api(new a());
    /** The login scope. */
    public static final Scope a_5 = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final class PlusOptions {
        /** The visible activities. */
        public final Set<String> a_3 = new HashSet<>();
    }
}
