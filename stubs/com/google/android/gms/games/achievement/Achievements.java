// Stand-in for Google Play games services' achievements (outside code that can't be had here):
// keeps the unlocked achievements in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Achievements {
    private final Set<String> unlocked = new HashSet<>();

    /** Unlocks an achievement. */
    public synchronized void a(GoogleApiClient client, String achievementId) {
        // Kept only in memory here; the services record it for the player.
        unlocked.add(achievementId);
    }

    /** The intent that shows the achievements. */
    public Intent a(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public synchronized boolean isUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }
}
