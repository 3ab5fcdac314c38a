package app.ui4;

/** Values a BaseCounter shows: one set at once and one that moves to its target over time. */
public final class Counters {
    private Counters() {
    }

    /** A counted value, read at the time of a frame. */
    public interface Counter {
        void setValue(long value);

        long valueAt(long time);
    }

    /** Shows the value it was given at once. */
    public static final class Plain implements Counter {
        public long value;

        public Plain(final long value) {
            this.value = value;
        }

        @Override
        public final void setValue(final long value) {
            this.value = value;
        }

        @Override
        public final long valueAt(final long time) {
            return this.value;
        }
    }

    /** Moves from the value shown to its target over a duration, never going past max. */
    public static final class Animated implements Counter {
        public final long max;
        public long from;
        public long to;
        public long duration;
        public long start = -1L;
        public long shown;

        public Animated(final long max, final long value) {
            this.max = max;
            this.shown = Math.min(value, max);
            this.from = this.shown;
            this.to = this.shown;
        }

        /** The counter runs from the value shown now to target in duration milliseconds. */
        public final void animateTo(final long target, final long duration) {
            this.from = this.shown;
            this.to = Math.min(target, this.max);
            this.duration = duration;
            // The clock starts at the next frame read.
            this.start = -1L;
        }

        @Override
        public final void setValue(final long value) {
            animateTo(value, 0L);
        }

        @Override
        public final long valueAt(final long time) {
            if (this.start < 0L) {
                this.start = time;
            }
            final long elapsed = time - this.start;
            if (this.duration <= 0L || elapsed >= this.duration) {
                this.shown = this.to;
            } else {
                this.shown = this.from + (this.to - this.from) * elapsed / this.duration;
            }
            return this.shown;
        }
    }
}
