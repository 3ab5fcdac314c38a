package app.cluster;

import account.UserId;

import app.math.MathUtil;
import app.store2.SizedBitSet;

public final class ScoreTracker {
    public static final ScoreTrackerSerializer serializer = new ScoreTrackerSerializer();

    public final UserId key;

    public SizedBitSet seen;
    public SizedBitSet matched;

    /**
     * A value of -1 means the counts are not yet computed; count() fills both at once.
     */
    public int seenCount = -1;
    public int matchedCount = -1;

    public int cachedRating = -1;

    public ScoreTracker(UserId key) {
        this.key = key;
    }

    public final int getScore() {
        // seenSize and fullSize both equal the number of seen positions. Example: 10
        // seen, 4 matched gives a correct score of 40, and the result is round(10/15 * 40) = 27.
        int seenSize = count(false);
        int matchSize = count(true);

        int fullSize = count(false);

        int correctScore = fullSize > 0 ? ((100 * matchSize) / fullSize) : 0;
        int guessScore = 0;

        // Blends the score with a zero guess that weighs as five samples
        float total = seenSize + 5;

        return MathUtil.round(5 / total * guessScore + seenSize / total * correctScore);
    }

    public final int count(boolean matching) {
        // The counts are cached on first use and never reset, so changing seen or matched
        // afterwards leaves them stale.
        if (seenCount < 0) {
            seenCount = 0;

            for (int i = 0; i < seen.size; i++)
                if (seen.get(i))
                    seenCount++;

            matchedCount = 0;

            // Counts only positions set in both bits; matched must be at least as long as seen.
            for (int i = seen.size - 1; i >= 0; i--)
                if (seen.get(i) && matched.get(i))
                    matchedCount++;
        }

        return matching ? matchedCount : seenCount;
    }
}
