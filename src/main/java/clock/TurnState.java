/*
 * Tracks a game's progress as a phase, an optional start time and a turn counter, and renders it
 * as text for a given TimingRules. The phase decides the wording, and the mode decides whether the
 * counter shows as a turn number or goes through formatDuration as elapsed time. Instances compare
 * by all three fields and are written by TurnStateSerializer.
 */
package clock;

import markup.TextUtils2;

import markup.Translations;

import app.account.ArrayUtil;

import app.error.UncheckedException;

import app.locale.SupportedLocale;

import app.time.Session;

public final class TurnState {

    public enum State {
        INIT("INIT"),
        LIVE("LIVE"),
        OVER("OVER"),
        ;

        public static final StateSerializer SERIALIZER = new StateSerializer();
        public static final State[] VALUES = values();

        public final String label;

        State(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            SupportedLocale.getDefault();
            return label;
        }

    }

    public static final TurnStateSerializer SERIALIZER = new TurnStateSerializer();

    public State state;

    public Session startTime;

    public long turn;

    public TurnState(State state, Session startTime, long turn) {
        this.state = state;
        // Builds a new Session from the given millis instead of keeping the caller's instance; a
        // null start time stays null.
        this.startTime = startTime != null ? new Session(startTime.millis) : null;
        this.turn = turn;
    }

    /**
     * INIT reads as setup in both branches; for RT, LIVE shows formatDuration of the turn counter
     * and the rules' duration, and OVER wraps that same text in an end template.
     */
    public final String describe(TimingRules rules) {
        SupportedLocale locale = SupportedLocale.getDefault();
        String key;

        if (rules.type.isRealTime()) {
            switch (this.state) {
                case INIT -> key = Translations.translateWith(locale, "Setup[i18n]: Setup");
                case LIVE -> key = formatDuration(this.turn, rules.duration, locale);
                case OVER -> key = Translations.translateFormat("EndTimeAtX[i18n]: End @{0}", formatDuration(this.turn, rules.duration, locale));
                default -> throw new UncheckedException("Type not implemented: " + this.state);
            }
        } else {
            switch (this.state) {
                case INIT -> key = Translations.translateWith(locale, "Setup[i18n]: Setup");
                case LIVE -> key = Translations.translateWithFormat(locale, "TurnX[i18n]: Turn {0}", this.turn);
                case OVER -> key = Translations.translateWithFormat(locale, "TurnEndX[i18n]: End Turn {0}", this.turn);
                default -> throw new UncheckedException("Type not implemented: " + this.state);
            }
        }
        return key;
    }

    /**
     * Multiplies period by nanos and divides by 1000. At 3600 or more the result is split into
     * hours and zero-padded minutes of msecs/60, e.g. period 2 and nanos 3000000 give 6000, so
     * mins 100 and 1:40 hours. Below 3600, the value times 1000 goes to ArrayUtil.formatTime.
     */
    public static String formatDuration(long period, long nanos, SupportedLocale locale) {
        long msecs = period * nanos / 1000L;
        if (msecs >= 3600L) {
            long mins = msecs / 60L;
            long up = mins / 60L;
            long down = mins % 60L;
            return Translations.translateWithFormat(locale, "XYHours[i18n]: {0}:{1} hours", up, TextUtils2.zeroPad(2, down));
        } else {
            String duration = ArrayUtil.formatTime(msecs * 1000L, true);
            return Translations.translateFormat("XMin[i18n]: {0} min", duration);
        }
    }


    /**
     * Zero yields an empty string, Long.MAX_VALUE an infinity sign in the plural template, and 1
     * the singular text.
     */
    public static String formatTurns(long turns) {
        SupportedLocale locale = SupportedLocale.getDefault();
        if (turns == 0L) return "";
        if (turns == Long.MAX_VALUE) {
            return Translations.translateWithFormat(locale, "Xturns[i18n]: {0} turns", '\u221e');
        }
        if (turns == 1L) {
            return Translations.translateWith(locale, "1turn[i18n]: 1 turn");
        }
        return Translations.translateWithFormat(locale, "Xturns[i18n]: {0} turns", turns);
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof TurnState)) {
            return false;
        }
        TurnState status = (TurnState) object;
        return this.state == status.state && java.util.Objects.equals(this.startTime, status.startTime) && this.turn == status.turn;
    }

    public final long turn() {
        return this.turn;
    }

    public final boolean isInit() {
        return state == State.INIT;
    }

    public final boolean isOver() {
        return state == State.OVER;
    }

    public final boolean isEnabled() {
        return state == State.LIVE;
    }

    /**
     * Whether the turns can no longer change: the game is still in setup or already over.
     */
    public final boolean isLocked() {
        return state != State.LIVE;
    }

    @Override
    public final int hashCode() {
        // The state ordinal fills the top two bits, the turn's low 32 bits are ORed in, and
        // startTime's hash is XORed over both. Equal objects get equal hashes because equals
        // compares these same three fields.
        int result = this.state.ordinal() << 30;
        result |= (int) this.turn;
        result ^= java.util.Objects.hashCode(this.startTime);
        return result;
    }

    @Override
    public final String toString() {
        return this.turn + " (" + this.state + ")";
    }

}
