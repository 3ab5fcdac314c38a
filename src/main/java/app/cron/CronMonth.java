/*
 * Builds the month presets once, at class load, from Month.VALUES. Each preset caches its months'
 * ordinal() values in indexes, and CronSpec.getMonth compares those with a spec's months bits.
 * Slot 0 is "*" with every month, and slot i+1 holds Month.VALUES[i] alone.
 */
package app.cron;

import app.time.Month;

/**
 * Month presets of the schedule editor: every month, then each month alone.
 */
public final class CronMonth {
    public static final CronMonth[] VALUES;

    static {
        VALUES = new CronMonth[Month.VALUES.length + 1];
        // The "*" preset keeps Month.VALUES itself as its months array.
        VALUES[0] = new CronMonth(0, "*", Month.VALUES);
        for (int i = 0; i < Month.VALUES.length; ++i) {
            VALUES[i + 1] = new CronMonth(i + 1, null, new Month[] {Month.VALUES[i]});
        }
    }

    private final int ordinal;
    private final String label;
    public final Month[] months;
    /**
     * Each entry is the ordinal() of the month at the same position, used as a bit index into
     * CronSpec.months. The matching there requires every entry to be below that set's size.
     */
    final int[] indexes;

    private CronMonth(final int ordinal, final String label, final Month[] months) {
        this.ordinal = ordinal;
        this.label = label;
        this.months = months;
        // This is worked out once here, so each getMonth call only compares.
        this.indexes = new int[months.length];
        for (int i = 0; i < months.length; ++i) {
            indexes[i] = months[i].ordinal();
        }
    }

    public final int ordinal() {
        return ordinal;
    }

    @Override
    public final String toString() {
        // Unlabeled presets print their single month's own text.
        return label != null ? label : months[0].toString();
    }
}
