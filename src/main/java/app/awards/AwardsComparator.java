/*
 * Sorts award records by resolving each record's worthId through a shared IdCache and comparing
 * the resolved award values.
 */
package app.awards;

import achievements.AchievementProgress;
import achievements.AchievementRecord;
import app.ids.IdCache;
import java.util.Comparator;

/**
 * Orders award records by the value of their award, highest first; records without a known award come last.
 */
public final class AwardsComparator implements Comparator {
    public final IdCache progressCache;

    /**
     * Both arguments are cast directly, so anything other than an AchievementRecord or null throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object first, Object second) {
        AchievementRecord firstRecord = (AchievementRecord) first;
        AchievementRecord secondRecord = (AchievementRecord) second;
        IdCache cache = this.progressCache;
        // A null record and a worthId that findById does not resolve are treated alike, as a
        // missing award.
        AchievementProgress firstAward = firstRecord != null ? (AchievementProgress) cache.findById(firstRecord.worthId) : null;
        AchievementProgress secondAward = secondRecord != null ? (AchievementProgress) cache.findById(secondRecord.worthId) : null;
        // Missing awards sort after present ones: (none, present) returns 1, (none, none) returns
        // 0, and (present, none) returns -1 below.
        if (firstAward == null) {
            return secondAward != null ? 1 : 0;
        } else {
            if (secondAward != null) {
                long firstValue = firstAward.value;
                long secondValue = secondAward.value;
                // The order is reversed: values 500 and 200 return -1, so 500 sorts first, and
                // equal values tie at 0.
                if (firstValue > secondValue) {
                    return -1;
                }
                if (firstValue < secondValue) {
                    return 1;
                }
                return 0;
            }
            return -1;
        }
    }

    public AwardsComparator(IdCache cache) {
        this.progressCache = cache;
    }
}
