// Stand-in for Google Play services' Plus session (outside code that can't be had here).
package com.google.android.gms.plus.internal;

public final class PlusSession {
    public PlusSession(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
            String packageName, String applicationPackageName, String clientId, PlusCommonExtras extras) {
    }
}
