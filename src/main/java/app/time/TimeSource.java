/*
 * Provides a replaceable now() source, starting with Workbench elapsed seconds. adjustOffset swaps
 * in a source that follows Workbench.Timing.elapsedMax() shifted so it reads target at the moment
 * of the call. The swap is skipped when target is too far from the current reading.
 */
package app.time;

import app.log2.Log2;
import app.math.MathUtil;
import session.Workbench;

public abstract
class TimeSource {
    public static TimeSource current = new TimeSource() {
        public
        long now() {
            return Workbench.Timing.elapsedSeconds();
        }
    };

    public
    abstract long now();

    public static
    void adjustOffset(final long target) {
        final long base = Workbench.Timing.elapsedMax(), now = Workbench.Timing.elapsedSeconds();

        // prevent overflowing (limit is roughly five years in milliseconds)
        final long diff = target - now;
        // Too large an offset is logged and ignored, and current keeps its old source.
        if (MathUtil.abs(diff) >= 158112000000L) {
            Log2.error("Time offset is greater than 5 years (" + diff
                    + "ms). Will not adjust local time to prevent overflows.");
            return;
        }
        // With offset = target - base, now() returns base + offset = target right after the swap
        // and then advances with elapsedMax.
        final long offset = target - base;

        // Assigned under the class lock, so concurrent adjustments replace current one at a time.
        synchronized (TimeSource.class) {
            current = new TimeSource() {
                public
                long now() {
                    return Workbench.Timing.elapsedMax() + offset;
                }
            };
        }
    }
}
