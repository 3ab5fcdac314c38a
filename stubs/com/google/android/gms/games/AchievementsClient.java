package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Games' {@code AchievementsClient}. No player is signed in, so achievements
 * cannot be loaded and changes to them are dropped.
 */
public final class AchievementsClient {

    /** The activity the client was made for. */
    public final Activity activity;

    public AchievementsClient(final Activity activity) {
        this.activity = activity;
    }

    /** Loads the player's achievements: there is no player, so the task fails. */
    public Task<AnnotatedData<AchievementBuffer>> load(final boolean forceReload) {
        return Task.forException(new IllegalStateException("Sign-in required: no player is signed in."));
    }

    /** Unlocks an achievement of the player: there is no player, so nothing is unlocked. */
    public void unlock(final String id) {
    }

    /** Sets the steps of an achievement of the player: there is no player, so nothing is set. */
    public void setSteps(final String id, final int numSteps) {
    }
}
