package com.google.android.gms.games.achievement;

import java.util.List;

/**
 * Stand-in for Play Games' {@code AchievementBuffer}: the achievements that a load returned.
 */
public final class AchievementBuffer {

    private final List<Achievement> achievements;

    public AchievementBuffer(final List<Achievement> achievements) {
        this.achievements = achievements;
    }

    /** @return the number of achievements */
    public int getCount() {
        return achievements.size();
    }

    /** @return the achievement at the index */
    public Achievement get(final int index) {
        return achievements.get(index);
    }
}
