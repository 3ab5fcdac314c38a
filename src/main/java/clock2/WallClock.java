/*
 * Wall-clock milliseconds since the epoch; they may jump when the system time changes.
 */
package clock2;

public final class WallClock implements Clock {
  @Override public final long now() {
    return System.currentTimeMillis();
  }
}
