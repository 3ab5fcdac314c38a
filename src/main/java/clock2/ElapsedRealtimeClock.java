/*
 * Milliseconds since boot, including deep sleep, unaffected by wall-clock changes.
 */
package clock2;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements Clock {
  @Override public final long now() {
    return SystemClock.elapsedRealtime();
  }
}
