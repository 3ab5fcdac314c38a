/*
 * Builds the hour presets once, at class load, for CronSpec.getHour to compare with a spec's hour
 * bits. Slot 0 is the "*" preset holding all 24 hours, and slot i+1 holds hour i alone, so a
 * preset's ordinal equals its array position.
 */
package app.cron;

/**
 * Hour presets of the schedule editor: every hour, then each hour (0 to 23) alone.
 */
public final class CronHour {
    public static final CronHour[] VALUES;

    static {
        VALUES = new CronHour[25];
        int[] all = new int[24];
        for (int i = 0; i < 24; ++i) {
            all[i] = i;
            // Each single-hour preset sits one slot above its hour; for example, hour 7 is
            // VALUES[8] with ordinal 8.
            VALUES[i + 1] = new CronHour(i + 1, null, new int[] {i});
        }
        // This is filled after the loop because only then has the loop written all 24 entries of
        // the all array.
        VALUES[0] = new CronHour(0, "*", all);
    }

    private final int ordinal;
    private final String label;
    public final int[] hours;

    private CronHour(final int ordinal, final String label, final int[] hours) {
        this.ordinal = ordinal;
        this.label = label;
        this.hours = hours;
    }

    public final int ordinal() {
        return ordinal;
    }

    @Override
    public final String toString() {
        // Unlabeled presets print their one hour, for example "7".
        return label != null ? label : String.valueOf(hours[0]);
    }
}
