/*
 * Timer with a cycle of multiplier times period plus offset, driven by the elapsed time kept in
 * TimerBase. The clock is read once per app count, so repeated calls within one count agree.
 */
package util.timing;

import app.math.MathUtil;
import app.runtime.AppRegistry;

public abstract class ThrottledTimer extends TimerBase {
    public long period;
    public long offset;

    public ThrottledTimer(long period) {
        setPeriod(period);
    }

    public abstract int getMultiplier();

    public final int totalSteps() {
        // Ceiling division of offset by period; for example, period 10, offset 15 and multiplier 3
        // give 3 + 24/10 = 5.
        return getMultiplier() + (int) ((period - 1 + offset) / period);
    }

    public final int remainingTicks() {
        final int i = getMultiplier();
        if (i != 0) {
            final long t = ((period * i) + offset);
            if (t != 0) {
                final long tick = AppRegistry.getInstance().getCount();
                // startTick refreshes only when the app count changes.
                if (tick != lastTick) {
                    this.lastTick = tick;
                    startTick = AppRegistry.SystemAccess.getTimeMillis();
                }
                // baseTime is minus the creation time, so this is the elapsed time folded into one
                // cycle of length t.
                final long remain = MathUtil.mod(startTick + baseTime, t);
                // Within the multiplied span count up, inside the offset count negative.
                final long half = period * i;
                if (remain < half) {
                    return (int) (remain / period);
                } else {
                    // Offset zone, counting up toward zero. With period 10, multiplier 3 and
                    // offset 15, t is 45; remain 30 gives -15/10 = -1, and remain 37 gives -8/10 =
                    // 0.
                    return (int) ((remain - t) / period);
                }
            }
        }
        return 0;
    }

    public void setPeriod(long v) {
        period = MathUtil.orDefault(v, 10L);
    }

    public final void setOffset(long v) {
        offset = MathUtil.orDefault(v, 0L);
    }
}
