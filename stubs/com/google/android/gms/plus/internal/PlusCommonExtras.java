// Stand-in for Google Play services' Plus extras (outside code that can't be had here).
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
}
