/*
 * Millisecond time source; the shared default counts elapsed realtime since boot.
 */
package clock2;

public interface Clock {
  Clock source = new ElapsedRealtimeClock();

  long now();
}
