package app.time;

import app.ids.TimeUuid;
import session.Workbench;

public final
class ElapsedClock extends Clock.ClockBase {
    public final long baseSeconds = Workbench.Timing.elapsedSeconds();
    public final long baseElapsed = Workbench.Timing.elapsed();

    public final void refresh() {
        final Clock.Timestamp state = TimeUuid.state;
        synchronized (this) {
            // Clamped at zero so a backward step in elapsed() never yields a time before the base.
            long elapsedDelta = Workbench.Timing.elapsed() - baseElapsed;
            if (elapsedDelta < 0)
                elapsedDelta = 0;
            state.seconds = baseSeconds + elapsedDelta / 1000;
            // The leftover milliseconds go into micros scaled to microseconds, e.g. a delta of 2500 gives
            // seconds base+2 and micros 500000.
            state.micros = (elapsedDelta % 1000) * 1000;
            state.counter = 0;
        }
    }
}
