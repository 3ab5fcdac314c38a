/*
 * Builds the weekday presets once, at class load, from Week.VALUES. Each preset caches its days'
 * ordinal() values in indexes, and CronSpec.getWeek compares those with a spec's weekday bits.
 * Slot 0 is "*" with every day, and slot i+1 holds Week.VALUES[i] alone, so a preset's ordinal
 * equals its array position.
 */
package app.cron;

import app.time.Week;

/**
 * Weekday presets of the schedule editor: every day of the week, then each day alone.
 */
public final class CronWeek {
    public static final CronWeek[] VALUES;

    static {
        VALUES = new CronWeek[Week.VALUES.length + 1];
        // The "*" preset keeps Week.VALUES itself as its weekdays array.
        VALUES[0] = new CronWeek(0, "*", Week.VALUES);
        for (int i = 0; i < Week.VALUES.length; ++i) {
            VALUES[i + 1] = new CronWeek(i + 1, null, new Week[] {Week.VALUES[i]});
        }
    }

    private final int ordinal;
    private final String label;
    public final Week[] weekdays;
    /**
     * Each entry is a bit index into CronSpec.weekdays, where nextRun reads bit 0 as Sunday. These
     * ordinals must therefore follow that numbering and stay below the set's size.
     */
    final int[] indexes;

    private CronWeek(final int ordinal, final String label, final Week[] weekdays) {
        this.ordinal = ordinal;
        this.label = label;
        this.weekdays = weekdays;
        this.indexes = new int[weekdays.length];
        for (int i = 0; i < weekdays.length; ++i) {
            indexes[i] = weekdays[i].ordinal();
        }
    }

    public final int ordinal() {
        return ordinal;
    }

    @Override
    public final String toString() {
        // Unlabeled presets print their single day's label.
        return label != null ? label : weekdays[0].label;
    }
}
