/*
 * Keeps a schedule as five bit sets: minutes 0-59, hours 0-23, days with bit i for day i+1,
 * weekdays with bit 0 for Sunday, and months with bit 0 for January. The SERIALIZER stores the
 * five sets in a fixed order. The get methods map sets back to editor presets by exact match, and
 * Field lists the set values. nextRun walks forward day by day in the default time zone, and
 * toString prints cron text.
 */
package app.cron;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.store2.SizedBitSet;
import app.time.Session;

import java.util.Calendar;

/**
 * Cron-like schedule: bit sets of the minutes, hours, days of month, weekdays and months it runs on.
 */
public final class CronSpec {
    public static final Serializer<CronSpec> SERIALIZER = new Serializer<CronSpec>() {
        @Override
        public final CronSpec readObject(final LookaheadReader in, final int ver) {
            CronSpec spec = new CronSpec();
            spec.minutes = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            spec.hours = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            spec.days = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            spec.weekdays = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            spec.months = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            return spec;
        }

        @Override
        public final void writeObject(final ControlWriter out, final CronSpec o) throws IoException {
            SizedBitSet.SERIALIZER.write(out, o.minutes);
            SizedBitSet.SERIALIZER.write(out, o.hours);
            SizedBitSet.SERIALIZER.write(out, o.days);
            SizedBitSet.SERIALIZER.write(out, o.weekdays);
            SizedBitSet.SERIALIZER.write(out, o.months);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    /**
     * The values set in one field of a spec, in ascending order.
     */
    public static final class Field {
        public final int[] values;

        /**
         * Two passes over the bits, counting and then filling, give an array of exact length; an
         * empty set gives an empty array. first shifts bit index to shown number, so with first 1,
         * day bit 0 becomes 1.
         */
        Field(final SizedBitSet bits, final int first) {
            int count = 0;
            for (int i = 0; i < bits.size; ++i) {
                if (bits.get(i)) {
                    count++;
                }
            }
            values = new int[count];
            for (int i = 0, n = 0; i < bits.size; ++i) {
                if (bits.get(i)) {
                    values[n++] = i + first;
                }
            }
        }
    }

    public SizedBitSet minutes;
    public SizedBitSet hours;
    public SizedBitSet days;
    public SizedBitSet weekdays;
    public SizedBitSet months;

    /**
     * A spec that runs at the start of every hour of every day, as a plan runs at most once an hour.
     */
    public static CronSpec create() {
        CronSpec spec = new CronSpec();
        // Only minute 0 is set, so create() runs at :00.
        spec.minutes = new SizedBitSet(60, false);
        spec.minutes.set(0);
        spec.hours = new SizedBitSet(24, true);
        spec.days = new SizedBitSet(31, true);
        spec.weekdays = new SizedBitSet(7, true);
        spec.months = new SizedBitSet(12, true);
        return spec;
    }

    public final CronMonth getMonth() {
        // The first preset whose index set equals the bits exactly wins. An all-set field
        // therefore matches "*" before any single preset. A field with two or more, but not all,
        // values set matches none and throws.
        for (CronMonth preset : CronMonth.VALUES) {
            if (matches(months, preset.indexes)) {
                return preset;
            }
        }
        throw new UncheckedException("No month preset for " + months + ".");
    }

    public final CronDay getDay() {
        // This uses the same exact-match search over the day presets.
        for (CronDay preset : CronDay.VALUES) {
            if (matches(days, preset.indexes)) {
                return preset;
            }
        }
        throw new UncheckedException("No day preset for " + days + ".");
    }

    public final CronWeek getWeek() {
        for (CronWeek preset : CronWeek.VALUES) {
            if (matches(weekdays, preset.indexes)) {
                return preset;
            }
        }
        throw new UncheckedException("No week preset for " + weekdays + ".");
    }

    public final CronHour getHour() {
        // Hour presets carry hour numbers directly, which equal bit indexes, so no indexes array
        // is needed.
        for (CronHour preset : CronHour.VALUES) {
            if (matches(hours, preset.hours)) {
                return preset;
            }
        }
        throw new UncheckedException("No hour preset for " + hours + ".");
    }

    public final CronMinute getMinute() {
        // Minute presets hold one minute each and have no "*". Any spec with more than one minute
        // set, or none, therefore throws; create() matches VALUES[0].
        for (CronMinute preset : CronMinute.VALUES) {
            if (matches(minutes, preset.minutes)) {
                return preset;
            }
        }
        throw new UncheckedException("No minute preset for " + minutes + ".");
    }

    /** The minutes of the hour it runs at. */
    public final Field getHourly() {
        return new Field(minutes, 0);
    }

    /** The hours of the day it runs at. */
    public final Field getDaily() {
        return new Field(hours, 0);
    }

    /** The days of the month it runs on, 1-based. */
    public final Field getMonthly() {
        // Day bit 0 is reported as day 1.
        return new Field(days, 1);
    }

    /**
     * The first minute after from (null for now) at which month, day of month, weekday, hour and
     * minute all match; null if none within five years.
     */
    public final Session nextRun(final Session from) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from != null ? from.millis : Session.now());
        // Truncating to the whole minute and then adding one makes the result strictly later than
        // from; for example, 10:15:30 gives a first candidate of 10:16:00.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, 1);
        // At most 1830 days are checked, after which null is returned.
        for (int day = 0; day < 5 * 366; ++day) {
            // Calendar.MONTH is zero-based and used as is. DAY_OF_MONTH is one-based, so 1 is
            // subtracted. DAY_OF_WEEK minus SUNDAY maps Sunday to 0 and Saturday to 6.
            if (months.get(c.get(Calendar.MONTH))
                && days.get(c.get(Calendar.DAY_OF_MONTH) - 1)
                && weekdays.get(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY)) {
                // On the first day the scan starts at the candidate's hour; on later days the
                // reset below makes that hour 0.
                for (int hour = c.get(Calendar.HOUR_OF_DAY); hour < 24; ++hour) {
                    if (!hours.get(hour)) {
                        continue;
                    }
                    // Only the candidate's own hour starts at its minute. For example, with
                    // candidate 10:16, hours {10,11} and minutes {0}, hour 10 finds nothing from
                    // 16 to 59, and hour 11 returns 11:00.
                    int minute = hour == c.get(Calendar.HOUR_OF_DAY) ? c.get(Calendar.MINUTE) : 0;
                    for (; minute < 60; ++minute) {
                        if (this.minutes.get(minute)) {
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            // Seconds and milliseconds are already zero from the truncation above.
                            return new Session(c.getTimeInMillis());
                        }
                    }
                }
            }
            // The time is reset to midnight before stepping, so the next day is scanned from
            // 00:00. The add rolls over month and year ends.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return null;
    }

    /** The spec in cron's notation: minute, hour, day of month, month and weekday, "*" for all. */
    @Override
    public final String toString() {
        // The cron field order differs from the serialization order. Months print from 1 (January
        // is "1"), and weekdays from 0 (Sunday is "0").
        return field(minutes, 0) + " " + field(hours, 0) + " " + field(days, 1) + " " + field(months, 1) + " " + field(weekdays, 0);
    }

    /**
     * "*" is printed only when every bit is set, and an empty set prints an empty string; for
     * example, minutes {0,30} print "0,30".
     */
    private static String field(final SizedBitSet bits, final int first) {
        final StringBuilder text = new StringBuilder();
        boolean all = true;
        for (int i = 0; i < bits.size; ++i) {
            if (bits.get(i)) {
                text.append(text.length() > 0 ? "," : "").append(i + first);
            } else {
                all = false;
            }
        }
        return all ? "*" : text.toString();
    }

    /**
     * Returns true only when the bits equal the indexes bit for bit. Duplicate indexes are
     * harmless, but an index at or beyond bits.size throws ArrayIndexOutOfBoundsException.
     */
    private static boolean matches(final SizedBitSet bits, final int[] indexes) {
        boolean[] wanted = new boolean[bits.size];
        for (int index : indexes) {
            wanted[index] = true;
        }
        for (int i = 0; i < bits.size; ++i) {
            if (bits.get(i) != wanted[i]) {
                return false;
            }
        }
        return true;
    }
}
