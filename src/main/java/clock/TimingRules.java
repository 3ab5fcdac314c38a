/*
 * Describes how a game's clock runs: a timing mode, a per-turn duration, a speed ratio, a daily
 * play limit and a last turn. create builds a turn-based instance through validating setters,
 * while TimingRulesSerializer fills the public fields directly. The describe methods turn these
 * values into localized text, using formatSpan for short durations and Long.MAX_VALUE to mark an
 * unlimited turn count or timeout.
 */
package clock;

import markup.Translations;

import app.account.ArrayUtil;

import app.city.ConstantNames;

import app.error.UncheckedException;

import app.locale.SupportedLocale;

import app.schedule.DailyLimit;

public final class TimingRules {

    public enum TimingMode {
        TB_CONCURRENT("Concurrent[i18n]: Concurrent"),
        TB_CONCURRENT_FAST("ConcurrentFast[i18n]: Concurrent/Fast"),
        TB_SEQUENTIAL("Sequential[i18n]: Sequential"),
        TB_SEQUENTIAL_FAST("SequentialFast[i18n]: Sequential/Fast"),
        RT("Real-Time"),
        ;

        public static final TimingModeSerializer SERIALIZER = new TimingModeSerializer();
        public static final TimingMode[] VALUES = values();

        public final String label;

        TimingMode(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            SupportedLocale locale = SupportedLocale.getDefault();
            return Translations.translateWith(locale, label);
        }

        public final boolean isRealTime() {
            return this == RT;
        }

        /**
         * Whether a player may redo a turn already ended: concurrent turns wait for every player
         * before they advance.
         */
        public final boolean isEnabled() {
            return this == TB_CONCURRENT || this == TB_CONCURRENT_FAST;
        }
    }

    public TimingRules.TimingMode type;
    public long startTime;
    public long duration;
    /**
     * Percentage, 100 by default from create and from the serializer for old streams; describe
     * omits the percentage only when it is 100.
     */
    public int ratio;
    public DailyLimit timeLimit;
    public Tick lastTurn;

    public static final TimingRulesSerializer SERIALIZER = new TimingRulesSerializer();

    public TimingRules() {
    }

    /**
     * Picks the largest unit that states the span exactly: whole days above 36 hours, whole hours
     * above 90 minutes, otherwise minutes. For example, 172800000 gives 2d, 86400000 gives 24h
     * because 24 is not above 36, 5400000 gives 90m and 7200000 gives 2h.
     */
    public static String formatSpan(long millis, boolean abbr) {
        // Sub-second milliseconds are dropped here, so 500 yields 0m.
        long seconds = millis / 1000L;
        long residual = seconds % 60L;
        if (residual == 0L) {
            long minutes = seconds / 60L;
            if (minutes % 60L == 0L && minutes > 90L) {
                long hours = minutes / 60L;
                if (hours % 24L == 0L && hours > 36L) {
                    long days = hours / 24L;
                    return abbr ? days + "d" : Translations.debugFormat("XDays[i18n]: {0} days", days);
                } else {
                    return abbr ? hours + "h" : Translations.debugFormat("XHrsDOT[i18n]: {0} hrs.", hours);
                }
            } else {
                return abbr ? minutes + "m" : Translations.debugFormat("XMinDOT[i18n]: {0} min.", minutes);
            }
        } else {
            // The decimal is truncated, not rounded: 90000 ms leaves 30 seconds over one minute
            // and gives 1.5m, while a residual of 59 gives .9.
            long minutes = seconds / 60L;
            // Leftover seconds expressed as tenths of a minute.
            long tenths = residual * 10L / 60L;
            return abbr
                    ? (minutes + "." + tenths) + "m"
                    : Translations.debugFormat("XMinDOT[i18n]: {0} min.", minutes + "." + tenths);
        }
    }

    /**
     * Only turn-based modes are accepted; startTime 0 and ratio 100 match the serializer's
     * defaults for older streams. limit is stored unchecked, though describe calls isUnlimited on
     * it.
     */
    public static TimingRules create(TimingMode type, long duration, DailyLimit limit, Tick last) {
        if (type.isRealTime()) {
            throw new UncheckedException("Cannot be a real-time game.");
        }
        TimingRules rules = new TimingRules();
        rules.setType(type);
        rules.startTime = 0L;
        rules.setDuration(duration);
        rules.ratio = 100;
        rules.timeLimit = limit;
        rules.setLastTurn(last);
        return rules;
    }

    /**
     * For turn-based modes, reports the turn cap. For RT, multiplies the cap by duration and
     * formats the product as a time, e.g. 10 turns at 60000 passes 600000 to ArrayUtil.formatTime.
     * Long.MAX_VALUE skips the multiplication and reads as unlimited.
     */
    public final String describeMaxTurns() {
        SupportedLocale locale = SupportedLocale.getDefault();
        long maxTurns = this.lastTurn.ticks;
        String key;
        switch (this.type) {
            case TB_CONCURRENT, TB_CONCURRENT_FAST, TB_SEQUENTIAL, TB_SEQUENTIAL_FAST -> {
                if (maxTurns == Long.MAX_VALUE) {
                    key = Translations.translateWith(locale, "unlimitedTurns[i18n]: unlimited turns");
                } else {
                    key = Translations.translateWithFormat(locale, "maxXTurns[i18n]: max. {0} turns", maxTurns);
                }
            }
            case RT -> {
                if (maxTurns == Long.MAX_VALUE) {
                    key = Translations.translateWith(locale, "unlimited[i18n]: unlimited");
                } else {
                    maxTurns *= this.duration;
                    key = ArrayUtil.formatTime(maxTurns, false);
                }
            }
            default -> throw new UncheckedException("Type not implemented: " + this.type);
        }

        return key;
    }

    /**
     * Long.MAX_VALUE returns early as an infinity sign or no-limit text; any other value goes
     * through formatSpan, abbreviated when inline, e.g. 120000 yields 2m, and is then wrapped in a
     * per-turn template.
     */
    public static String describePerTurn(long timeout, boolean inline, SupportedLocale locale) {
        String time;
        if (timeout == Long.MAX_VALUE) {
            if (inline) {
                return "\u221e/turn";
            } else {
                return Translations.translateWith(locale, "noLimitPerTurn[i18n]: no limit / turn");
            }
        } else {
            time = Translations.translateWith(locale, formatSpan(timeout, inline));
            if (inline) {
                time = Translations.translateWithFormat(locale, "XPerTurn[i18n]: {0}/turn", time);
            } else {
                time = Translations.translateWithFormat(locale, "XPerTurnSPC[i18n]: {0} / turn", time);
            }
            return time;
        }
    }

    /**
     * Classifies the per-turn duration with TimeControl.forMillis, e.g. a duration of 300000
     * yields LIVE_RAPID.
     */
    public final TimeControl getTimeControl() {

        return TimeControl.forMillis(duration);

    }

    public final void setLastTurn(Tick lastTurn) {
        if (lastTurn == null) {
            throw new UncheckedException("Last cannot be null.");
        }
        this.lastTurn = lastTurn;
    }

    public final void setDuration(long duration) {
        if (duration <= 0L) {
            throw new UncheckedException("Span needs to be >= 0.");
        }
        this.duration = duration;
    }

    public final void setType(TimingMode value) {
        if (value == null) {
            throw new UncheckedException("Type cannot be null.");
        }
        this.type = value;
    }

    public final long getDuration() {
        return duration;
    }

    public final TimingMode getType() {
        return type;
    }

    /**
     * Builds the mode text, then appends the daily limit when one applies. RT shows the ratio only
     * when it is not 100; turn-based modes show the per-turn timeout, with a plus suffix for
     * TB_CONCURRENT_FAST only.
     */
    public final String describe(boolean compactDescription) {
        SupportedLocale locale = SupportedLocale.getDefault();
        String base;
        if (this.type.isRealTime()) {
            int percent = this.ratio;
            if (percent != 100) {
                if (compactDescription) {
                    base = Translations.translateWithFormat(locale, "realtimeXABBR[i18n]: RT/{0}", ArrayUtil.formatPercent(percent));
                } else {
                    base = Translations.translateWithFormat(locale, "realtimeAtXABBR[i18n]: RT @ {0}", ArrayUtil.formatPercent(percent));
                }
            } else {
                if (compactDescription) {
                    base = Translations.translateWith(locale, "realtimeABBR[i18n]: RT");
                } else {
                    base = Translations.translateWith(locale, "realtime[i18n]: real-time");
                }
            }
        } else {
            base = describePerTurn(this.duration, compactDescription, locale);
            if (this.type == TimingRules.TimingMode.TB_CONCURRENT_FAST) {
                base = androidx.activity.result.ScreenHelpers.withSuffix(base, "+");
            }
        }
        DailyLimit elapsed = this.timeLimit;
        if (!elapsed.isUnlimited()) {
            if (compactDescription) {
                // Integer division by 60 truncates, so 150 minutes per day shows as 2h/d.
                base = ConstantNames.concat(base, " (").append(elapsed.getMinutesPerDay() / 60).append("h/d)").toString();
            } else {
                base = ConstantNames.concat(base, " (").append(elapsed.getMinutesPerDay() / 60).append("h per day)").toString();
            }
        }
        return base;
    }

}
