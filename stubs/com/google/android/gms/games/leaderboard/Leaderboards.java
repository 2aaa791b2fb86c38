// Stand-in for Google Play games services' leaderboards (outside code that can't be had here):
// keeps each leaderboard's best submitted score in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private final Map<String, Long> bestScores = new HashMap<>();

    /** Submits a score. */
    public synchronized void a(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        // Higher always wins here; real boards may rank lower scores first.
        bestScores.put(leaderboardId, best == null ? score : Math.max(best, score));
    }

    /** The intent that shows all leaderboards. */
    public Intent a(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    /** The best score submitted to a leaderboard, or null. */
    public synchronized Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }
}
