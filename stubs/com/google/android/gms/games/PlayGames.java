package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for Play Games' {@code PlayGames}: hands out the achievements client.
 */
public final class PlayGames {

    private PlayGames() {
    }

    /** @return the achievements client of the activity's player */
    public static AchievementsClient getAchievementsClient(final Activity activity) {
        return new AchievementsClient(activity);
    }
}
