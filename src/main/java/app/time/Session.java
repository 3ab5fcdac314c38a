package app.time;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Point in time, in milliseconds since the epoch; format and the field getters use the local
 * time zone, format() without a pattern gives the UTC form that parse reads back.
 */
public final class Session implements Comparable<Session> {

    public static final Serializer<Session> SERIALIZER = new Serializer<Session>() {
        @Override
        public final Session readObject(final LookaheadReader in, final int ver) {
            return new Session(in.readLong());
        }

        @Override
        public final void writeObject(final ControlWriter out, final Session o) {
            out.writeLong(o.millis);
        }

        @Override
        public final int version() {
            return 1;
        }
    };

    private static final String UTC_PATTERN = "{YYYY}-{MM}-{DD}T{hh}:{mm}:{ss}.{fff}Z";

    public long millis;

    public Session(long millis) {
        this.millis = millis;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Session current() {
        return new Session(now());
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Reads text laid out as pattern (the tokens of format); utc false reads it as local time.
     * Throws IllegalArgumentException when the text does not match.
     */
    public static Session parse(String pattern, boolean utc, String text) {
        Calendar c = Calendar.getInstance(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        c.clear();
        c.setLenient(false);
        int p = 0, t = 0;
        while (p < pattern.length()) {
            char ch = pattern.charAt(p);
            int close = ch == '{' ? pattern.indexOf('}', p) : -1;
            if (close < 0) {
                if (t >= text.length() || text.charAt(t) != ch)
                    throw new IllegalArgumentException("Text \"" + text + "\" does not match " + pattern);
                p++;
                t++;
                continue;
            }
            String token = pattern.substring(p + 1, close);
            p = close + 1;
            int start = t;
            while (t < text.length() && Character.isDigit(text.charAt(t))) t++;
            if (start == t) throw new IllegalArgumentException("No number at " + start + " in \"" + text + "\"");
            int value = Integer.parseInt(text.substring(start, t));
            switch (token) {
                case "YYYY": case "yyyy": c.set(Calendar.YEAR, value); break;
                case "MM": case "M": c.set(Calendar.MONTH, value - 1); break;
                case "DD": case "dd": case "D": case "d": c.set(Calendar.DAY_OF_MONTH, value); break;
                case "hh": case "HH": c.set(Calendar.HOUR_OF_DAY, value); break;
                case "mm": c.set(Calendar.MINUTE, value); break;
                case "ss": c.set(Calendar.SECOND, value); break;
                case "fff": c.set(Calendar.MILLISECOND, value); break;
                default: throw new IllegalArgumentException("Unknown field {" + token + "} in " + pattern);
            }
        }
        if (t != text.length())
            throw new IllegalArgumentException("Text \"" + text + "\" is longer than " + pattern);
        return new Session(c.getTimeInMillis());
    }

    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public final int getYear() {return calendar().get(Calendar.YEAR);}

    /**
     * 1 for January.
     */
    public final int getMonth() {return calendar().get(Calendar.MONTH) + 1;}

    public final int getDay() {return calendar().get(Calendar.DAY_OF_MONTH);}

    public final int getHour() {return calendar().get(Calendar.HOUR_OF_DAY);}

    public final int getMinute() {return calendar().get(Calendar.MINUTE);}

    public final Week week() {return Week.VALUES[calendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];}

    public final Date getDate() {return new Date(millis);}

    /**
     * Sets this to the given local date and time, month 1 for January; throws
     * IllegalArgumentException for a date that does not exist, such as February 31.
     */
    public final void setFields(int year, int month, int day, int hour, int minute, int second, int milli) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setLenient(false);
        c.set(year, month - 1, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, milli);
        this.millis = c.getTimeInMillis();
    }

    public final void setMillis(long millis) {
        this.millis = millis;
    }

    /**
     * Moves this to the current time.
     */
    public final void touch() {
        this.millis = now();
    }

    public final boolean sameAs(Session other) {return millis == other.millis;}

    /** Same point in time as other; false when other is null. */
    public final boolean isSame(Session other) {return other != null && millis == other.millis;}

    public final boolean isBefore(Session other) {return millis < other.millis;}

    public final boolean isAfter(Session other) {return millis > other.millis;}

    public final boolean isAtOrBefore(Session other) {return millis <= other.millis;}

    @Override
    public final int compareTo(Session other) {return Long.compare(millis, other.millis);}

    @Override
    public final boolean equals(Object o) {
        return o instanceof Session && ((Session) o).millis == millis;
    }

    @Override
    public final int hashCode() {return Long.hashCode(millis);}

    /**
     * UTC form that parse(..., true, ...) reads back, e.g. 2000-01-02T03:04:05.006Z.
     */
    public final String format() {
        return format(UTC_PATTERN, TimeZone.getTimeZone("UTC"), null);
    }

    /** The UTC form of format(). */
    @Override
    public final String toString() {
        return format();
    }

    /**
     * Local time laid out as pattern: {YYYY} or {yyyy} year, {MM} month and {DD} or {dd} day as
     * two digits, {M} and {D} or {d} without padding, {MMM} short month name, {hh} hour of day,
     * {mm} minute, {ss} second, {fff} millisecond; other text is copied.
     */
    public final String format(String pattern) {
        return format(pattern, TimeZone.getDefault(), null);
    }

    /**
     * As format(pattern), with the month names of locale.
     */
    public final String formatLocalized(SupportedLocale locale, String pattern) {
        return format(pattern, TimeZone.getDefault(), locale);
    }

    private String format(String pattern, TimeZone zone, SupportedLocale locale) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(millis);
        StringBuilder sb = new StringBuilder(pattern.length() + 8);
        int p = 0;
        while (p < pattern.length()) {
            char ch = pattern.charAt(p);
            int close = ch == '{' ? pattern.indexOf('}', p) : -1;
            if (close < 0) {
                sb.append(ch);
                p++;
                continue;
            }
            String token = pattern.substring(p + 1, close);
            p = close + 1;
            switch (token) {
                case "YYYY": case "yyyy": pad(sb, c.get(Calendar.YEAR), 4); break;
                case "MM": pad(sb, c.get(Calendar.MONTH) + 1, 2); break;
                case "M": sb.append(c.get(Calendar.MONTH) + 1); break;
                case "MMM": {
                    String key = Month.VALUES[c.get(Calendar.MONTH)].shortNameKey;
                    sb.append(locale == null ? Translations.translate(key) : Translations.translateWith(locale, key));
                    break;
                }
                case "DD": case "dd": pad(sb, c.get(Calendar.DAY_OF_MONTH), 2); break;
                case "D": case "d": sb.append(c.get(Calendar.DAY_OF_MONTH)); break;
                case "hh": case "HH": pad(sb, c.get(Calendar.HOUR_OF_DAY), 2); break;
                case "mm": pad(sb, c.get(Calendar.MINUTE), 2); break;
                case "ss": pad(sb, c.get(Calendar.SECOND), 2); break;
                case "fff": pad(sb, c.get(Calendar.MILLISECOND), 3); break;
                default: sb.append('{').append(token).append('}'); break;
            }
        }
        return sb.toString();
    }

    private static void pad(StringBuilder sb, int value, int width) {
        String s = Integer.toString(value);
        for (int i = s.length(); i < width; i++) sb.append('0');
        sb.append(s);
    }
}
