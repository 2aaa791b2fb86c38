// Stand-in for Google Play services' Result (outside code that can't be had here).
package com.google.android.gms.common.api;

public interface Result {
    /** The status. */
    Status a_3();
}
