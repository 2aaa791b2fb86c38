// Stand-in for Google Play games services' entry point (outside code that can't be had here).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    /** The API. */
    public static final Api a_5 = new Api(null);
    /** The games scope. */
    public static final Scope a_4 = new Scope("https://www.googleapis.com/auth/games");
    /** Saved games. */
    public static final Snapshots a_20 = new Snapshots();
    /** Leaderboards. */
    public static final Leaderboards a_11 = new Leaderboards();
    /** Achievements. */
    public static final Achievements a_8 = new Achievements();
}
