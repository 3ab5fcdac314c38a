package app.schedule;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.SizedBitSet;
import app.time.Session;

/**
 * Weekly play times of a game: the weekdays and the minutes of the day in which turns run.
 */
public final class DailyLimit {
    public static final int MINUTES_PER_DAY = 1440;

    public static final Serializer<DailyLimit> SERIALIZER = new Serializer<DailyLimit>() {
        @Override
        public final DailyLimit readObject(final LookaheadReader in, final int ver) {
            DailyLimit limit = new DailyLimit();
            limit.days = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            limit.minutes = (SizedBitSet) SizedBitSet.SERIALIZER.read(in);
            return limit;
        }

        @Override
        public final void writeObject(final ControlWriter out, final DailyLimit o) throws IoException {
            SizedBitSet.SERIALIZER.write(out, o.days);
            SizedBitSet.SERIALIZER.write(out, o.minutes);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    /** Indexed by weekday ordinal, Sunday first. */
    public SizedBitSet days;
    /** Indexed by minute of the day, 0 to 1439. */
    public SizedBitSet minutes;
    /** Shared calendar for minute lookups; callers lock on this schedule while using it. */
    public Session calendar;

    /**
     * A limit that allows every minute of every day.
     */
    public static DailyLimit create() {
        DailyLimit limit = new DailyLimit();
        limit.days = new SizedBitSet(7, true);
        limit.minutes = new SizedBitSet(MINUTES_PER_DAY, true);
        return limit;
    }

    /**
     * Formats a minute of the day as hours and minutes, e.g. 480 gives "08:00".
     */
    public static String formatMinute(final int minute) {
        int hour = minute / 60;
        int rest = minute % 60;
        return (hour < 10 ? "0" : "") + hour + ":" + (rest < 10 ? "0" : "") + rest;
    }

    public final int getMinutesPerDay() {
        int count = 0;
        for (int i = 0; i < minutes.size; ++i) {
            if (minutes.get(i)) {
                count++;
            }
        }
        return count;
    }

    public final boolean isAllDay() {
        return getMinutesPerDay() == minutes.size;
    }

    public final boolean isUnlimited() {
        for (int i = 0; i < days.size; ++i) {
            if (!days.get(i)) {
                return false;
            }
        }
        return isAllDay();
    }

    public final boolean contains(final Session time) {
        return days.get(time.week().ordinal()) && minutes.get(time.getHour() * 60 + time.getMinute());
    }

    /**
     * Steps forward from time by stepMinutes, at most windowMinutes in all; returns the first point
     * the limit allows, or null.
     */
    public final Session findNext(final Session time, final int windowMinutes, final int stepMinutes) {
        Session next = new Session(time.millis);
        final int step = Math.max(1, stepMinutes);
        for (long elapsed = 0L; elapsed <= windowMinutes; elapsed += step) {
            if (contains(next)) {
                return next;
            }
            next.setMillis(next.millis + step * 60000L);
        }
        return null;
    }
}
