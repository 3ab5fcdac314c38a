/*
 * Supplies the current time and a base class that turns raw clock readings into timestamps for
 * TimeUuid that never move backwards. advance locks the clock and has the subclass's refresh load
 * a reading into the shared TimeUuid.state. It then raises that reading to at least the last value
 * issued, aligns micros to the granularity and bumps the counter so repeated readings still
 * differ. The result is saved in the last* fields for the next call.
 */
package app.time;

import app.ids.TimeUuid;

public
interface Clock {
    /**
     * The current time in milliseconds.
     */
    static long now() {
        return Session.now();
    }

    public static abstract
    class ClockBase implements Clock {
        /**
         * 16777215 is 2^24 - 1; once the counter reaches it, advance moves to the next micros
         * step.
         */
        public final long maxCounter = 16_777_215;
        public final long granularity = 33;

        /**
         * Long.MIN_VALUE makes the first reading newer than any earlier value.
         */
        public long lastSeconds = Long.MIN_VALUE;
        public long lastMicros, lastCounter;

        public final void advance() {
            final Timestamp state = TimeUuid.state;
            synchronized (this) {
                refresh();
                final long seconds = state.seconds,
                           micros  = state.micros,
                           counter = state.counter;
                // A reading earlier than the last one issued is replaced by that last one with
                // counter + 1.
                if (seconds < lastSeconds) {
                    state.seconds = lastSeconds;
                    state.micros = lastMicros;
                    state.counter = lastCounter + 1;
                } else if (seconds == lastSeconds) {
                    if (micros < lastMicros) {
                        state.micros = lastMicros;
                        state.counter = lastCounter + 1;
                    } else if (micros == lastMicros) {
                        // Same second and micros: the counter must exceed the last one.
                        if (counter <= lastCounter)
                            state.counter = lastCounter + 1;
                    }
                }
                // Rounds micros up to the next multiple of granularity, e.g. 100 becomes 133 and
                // then 132. The counter restarts at 0 because the step is new.
                if (state.micros % granularity != 0) {
                    state.micros += granularity;
                    state.micros -= state.micros % granularity;
                    if (state.micros > 999999) {
                        state.seconds += state.micros / 1000000;
                        state.micros %= 1000000;
                    }
                    state.counter = 0;
                }
                // Counter full: moves one granularity step ahead and carries into seconds, e.g.
                // micros 999999 + 33 = 1000032 gives seconds + 1 and micros 32.
                if (state.counter >= maxCounter) {
                    state.micros += granularity;
                    if (state.micros > 999999) {
                        state.seconds += state.micros / 1000000;
                        state.micros %= 1000000;
                    }
                    state.counter = 0;
                }
                // Stores what was issued so the next advance compares against it.
                lastSeconds = state.seconds;
                lastMicros = state.micros;
                lastCounter = state.counter;
            }
        }

        /**
         * Called under the clock's lock at the start of advance; it must write the current reading
         * into TimeUuid.state.
         */
        public abstract void refresh();
    }

    public static final
    class Timestamp {
        public long seconds;
        public long micros;
        public long counter;
    }
}
