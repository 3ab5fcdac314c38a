/*
 * Holds a users-online sample series (a start time, a Period and the sample values) and renders it
 * as a two-row Grid. buildChart scales the y axis from the sample range and maps a fixed number of
 * x points per period onto the samples. It marks the x points where an hour, week, month or day
 * boundary falls. The codec stores the time as an optional block, the period through PeriodCodec,
 * and the samples as a length-prefixed long array where length -1 means null.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.grid.Grid;
import app.grid.Label;
import app.grid.Row;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.time.Month;
import app.time.Session;
import app.time.Week;
import markup.TextUtils2;
import markup.Translations;
import app.math.MathUtil;

import java.util.Date;

public final class UsersOnlineChart {

    public static final Serializer CODEC = new Serializer() {

        @Override
        public final Object readObject(LookaheadReader in, int version) {
            final UsersOnlineChart aUsersOnlineChart = new UsersOnlineChart();
            Session time = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                time = new Session(in.readLong());
                in.endBlock();
            }
            aUsersOnlineChart.time = time;
            aUsersOnlineChart.period = (Period) Period.CODEC.read(in);
            final int arrayLength = in.readInt();
            // A negative length is the writer's marker for a null array; zero gives an empty
            // array.
            if (arrayLength < 0) aUsersOnlineChart.values = null;
            else {
                aUsersOnlineChart.values = new long[arrayLength];
                for (int i = 0; i < aUsersOnlineChart.values.length; i++)
                    aUsersOnlineChart.values[i] = in.readLong();
            }
            return aUsersOnlineChart;
        }

        @Override
        public final void writeObject(ControlWriter out, Object obj) throws IoException {
            final UsersOnlineChart aUsersOnlineChart = (UsersOnlineChart) obj;
            final Session key = aUsersOnlineChart.time;
            if (key != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                out.writeLong(key.millis);
                out.writeEnd();
            }
            else out.writeBoolean(false);
            Period.CODEC.write(out, aUsersOnlineChart.period);
            if (aUsersOnlineChart.values != null) {
                out.writeInt(aUsersOnlineChart.values.length);
                int i = 0;
                while (i < aUsersOnlineChart.values.length) {
                    out.writeLong(aUsersOnlineChart.values[i]);
                    i++;
                }
            }
            else out.writeInt(-1);
        }

        @Override
        public final int version() {
            return 1;
        }
    };
    public Session time;
    public Period period;
    public long[] values;

    /** Builds the chart of users online, or returns null if no time is set. */
    public final Grid buildChart() {
        if (time != null) {
            long min = Long.MAX_VALUE;
            for (long value : values) min = MathUtil.min(min, value);
            // The lower bound is never above 0 and the upper bound never below 50, so for example
            // samples 3..20 give a 0..50 range.
            min = MathUtil.min(0, min);
            long max = Long.MIN_VALUE;
            for (long value : values) max = MathUtil.max(max, value);
            max = MathUtil.max(50, max);
            final int xPointCount;
            final int yInterval;
            // Point counts give fixed steps: H24 one per hour, D07 84 per week (2 h each), D30 120
            // per 30 days (6 h each), YEA 360 per 365 days.
            switch (period) {
                case H24:
                    xPointCount = 24;
                    break;
                case D07:
                    xPointCount = 84;
                    break;
                case D30:
                    xPointCount = 120;
                    break;
                case YEA:
                    xPointCount = 360;
                    break;
                default:
                    // Any period without a case here stops the chart; the second switch below has
                    // the same four cases.
                    throw new UncheckedException("Period not implemented: " + period);
            }
            final Grid chart = new Grid(xPointCount, 2);
            Translations.translate("UsersONLINE[i18n]: Users ONLINE");
            chart.minValue = min;
            chart.maxValue = max;
            // Round yInterval to a friendly looking value
            if (max <= 100) yInterval = 25;
            else if (max <= 200) yInterval = 50;
            else if (max <= 500) yInterval = 100;
            else if (max <= 1_000) yInterval = 250;
            else if (max <= 5_000) yInterval = 1_000;
            else if (max <= 10_000) yInterval = 2_500;
            else yInterval = 10_000;
            // Labels sit at multiples of yInterval up to max; for example max 730 picks 250 and
            // yields labels 250 and 500.
            for (int j = yInterval; j <= max; j = j + yInterval) chart.labels.add(new Label(Integer.valueOf(j), String.valueOf(j)));
            /** @i18n A row that describes the time period of a chart. */
            final Row xAxis = chart.addRow();
            final long now = Session.now();
            // The chart counts as current when it starts no earlier than one period plus an eighth
            // before now; for H24 that is the last 27 hours, which switches the label to the Last
            // wording.
            final boolean currentPeriod = time.millis >= (now - period.millis - period.millis / 8);
            xAxis.setLabel((currentPeriod)
                    ? Translations.translateFormat("PeriodLastX[i18n]: Period: Last {0}", period.toString())
                    : Translations.translateFormat("PeriodX[i18n]: Period: {0}", period.toString()));
            /** Creates the xAxis row. */
            for (int x = 0; x < xPointCount; x++) {
                // fromTime is the previous point's time, so a change between fromTime and atTime
                // marks the first point past a boundary; for x = 0 it lies before the start.
                final long fromTime = time.millis + period.millis * (x - 1) / xPointCount;
                final long atTime = time.millis + period.millis * x / xPointCount;
                long value;
                // Times outside the period clamp to the first or last sample; inside, the offset
                // is scaled to an index. For example, with 48 H24 samples, point 5 is at
                // 18,000,000 ms and reads values[10].
                if (atTime < time.millis) value = values[0];
                else if (atTime >= time.millis + period.millis) value = values[values.length - 1];
                else value = values[(int) ((atTime - time.millis) * values.length / period.millis)];
                xAxis.setNumber(x, value);
                String axisMark = null;
                switch (period) {
                    case H24: {
                        final Date xDate = new Date();
                        xDate.setTime(atTime);
                        // Date.getHours uses the default time zone, so marks such as 06: fall on
                        // local 3-hour boundaries.
                        final int xHour = xDate.getHours();
                        if (xHour % 3 == 0) axisMark = TextUtils2.zeroPad(2, xHour) + ':';
                        break;
                    }
                    case D07: {
                        final Week weekAt = new Session(atTime).week();
                        // Marks a point with the week label when its week differs from the
                        // previous point's.
                        if (weekAt != new Session(fromTime).week()) axisMark = weekAt.label;
                        break;
                    }
                    case YEA: {
                        final Date xDate = new Date();
                        xDate.setTime(atTime);
                        final Month xMonthAt = Month.VALUES[xDate.getMonth() + 1 - 1];
                        final Date fromDate = new Date();
                        fromDate.setTime(fromTime);
                        if (xMonthAt != Month.VALUES[fromDate.getMonth() + 1 - 1]) {
                            // Only months whose ordinal is even get a mark, so every other month
                            // is labelled, starting from the first entry.
                            if ((xMonthAt.ordinal() + 1) % 2 != 0) axisMark = xMonthAt.shortName;
                        }
                        break;
                    }
                    case D30: {
                        final Date currentDate = new Date();
                        currentDate.setTime(atTime);
                        final int currentDay = currentDate.getDate();
                        final Date previousDate = new Date();
                        previousDate.setTime(fromTime);
                        if (currentDay != previousDate.getDate()) {
                            // Marks the first point of days 1, 8, 15 and 22 as D01, D08, D15 and
                            // D22.
                            if ((currentDay - 1) % 7 == 0 && currentDay < 28)
                                axisMark = "D" + TextUtils2.zeroPad(2, currentDay);
                        }
                        break;
                    }
                    default:
                        throw new UncheckedException("Period not implemented: " + period);
                }
                // Marked points get the text on their cell together with a fixed value.
                if (axisMark != null) {
                    chart.getCell(x).text = axisMark;
                    chart.getCell(x).value = 285212671;
                }
            }
            return chart;
        }
        return null;
    }

    /**
     * Available chart periods.
     */
    public static enum Period {

        /** @i18n Diagram period. */
        H24(86400000L, "Period24Hours[i18n]: 24 Hours"),
        /** @i18n Diagram period. */
        D07(604800000L, "Period7Days[i18n]: 7 Days"),
        /** @i18n Diagram period. */
        D30(2592000000L, "Period30days[i18n]: 30 Days"),
        /** @i18n Diagram period. */
        YEA(31536000000L, "Period365Days[i18n]: 365 Days");

        /**
         * A {@link Serializer} for objects of this type.
         */
        public static final PeriodCodec CODEC = new PeriodCodec();

        /**
         * A cached array view of the {@link #values()}.
         */
        public static final Period[] all = values();

        /**
         * Length of the period in milliseconds, for example H24 is 24 × 3,600,000 = 86,400,000;
         * PeriodCodec relies on the constants being in ascending order.
         */
        public final long millis;

        public final String label;

        private Period(long millis, String label) {
            this.millis = millis;
            this.label = label;
        }

        /**
         * Returns the label translated for the default locale.
         */
        @Override
        public final String toString() {
            // Translates label for the default locale on each call; buildChart puts this text in
            // the axis row label.
            return Translations.translateWith(SupportedLocale.getDefault(), label);
        }

    }

}
