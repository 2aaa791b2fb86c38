// Stand-in for Google Play services' scope helper (outside code that can't be had here).
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class zzoa {
    /** The scopes as strings. */
    public static String[] a(Set<Scope> scopes) {
        String[] names = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) {
            names[i++] = scope.toString();
        }
        return names;
    }
}
