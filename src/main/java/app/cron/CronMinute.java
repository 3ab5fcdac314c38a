package app.cron;

/**
 * Minute presets of the schedule editor: each minute of the hour (0 to 59) alone, as a plan runs at most once an hour.
 */
public final class CronMinute {
    public static final CronMinute[] VALUES;

    static {
        VALUES = new CronMinute[60];
        for (int i = 0; i < 60; ++i) {
            VALUES[i] = new CronMinute(i, null, new int[] {i});
        }
    }

    private final int ordinal;
    private final String label;
    public final int[] minutes;

    private CronMinute(final int ordinal, final String label, final int[] minutes) {
        this.ordinal = ordinal;
        this.label = label;
        this.minutes = minutes;
    }

    public final int ordinal() {
        return ordinal;
    }

    @Override
    public final String toString() {
        return label != null ? label : String.valueOf(minutes[0]);
    }
}
