/*
 * Supplier that returns a new elapsed-realtime clock on each get; Holder keeps a lazily created
 * shared instance.
 */
package clock2;

import app.functional.ValueSupplier;

public final class MonotonicClockProvider implements ValueSupplier {
  @Override public final Object get() {
    return new ElapsedRealtimeClock();
  }

  public static final class Holder {
    public static final MonotonicClockProvider INSTANCE = new MonotonicClockProvider();
  }
}
