package com.google.android.gms.games.achievement;

/**
 * Stand-in for Play Games' {@code Achievement}: one achievement of a player.
 */
public interface Achievement {

    /** The type of an achievement counted in steps. */
    int TYPE_INCREMENTAL = 1;

    /** The state of an unlocked achievement. */
    int STATE_UNLOCKED = 0;

    String getAchievementId();

    int getType();

    int getCurrentSteps();

    int getState();
}
