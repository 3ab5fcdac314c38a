/*
 * Builds a fixed table of day-of-month presets: slot 0 holds days 1 to 31 labelled "*", and slot n
 * holds day n alone. Each preset keeps zero-based indexes for its days.
 */
package app.cron;

/**
 * Day-of-month presets of the schedule editor: every day, then each day (1 to 31) alone.
 */
public final class CronDay {
    public static final CronDay[] VALUES;

    static {
        VALUES = new CronDay[32];
        int[] all = new int[31];
        for (int i = 0; i < 31; ++i) {
            all[i] = i + 1;
            VALUES[i + 1] = new CronDay(i + 1, null, new int[] {i + 1});
        }
        VALUES[0] = new CronDay(0, "*", all);
    }

    private final int ordinal;
    private final String label;
    public final int[] days;
    final int[] indexes;

    private CronDay(final int ordinal, final String label, final int[] days) {
        this.ordinal = ordinal;
        this.label = label;
        this.days = days;
        this.indexes = new int[days.length];
        for (int i = 0; i < days.length; ++i) {
            // Day 5 becomes index 4.
            indexes[i] = days[i] - 1;
        }
    }

    public final int ordinal() {
        return ordinal;
    }

    @Override
    public final String toString() {
        // An unlabelled preset shows its only day, for example "7".
        return label != null ? label : String.valueOf(days[0]);
    }
}
