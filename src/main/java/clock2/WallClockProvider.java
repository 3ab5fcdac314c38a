/*
 * Supplier that returns a new wall clock on each get; Holder keeps a lazily created shared
 * instance.
 */
package clock2;

import app.functional.ValueSupplier;

public final class WallClockProvider implements ValueSupplier {
  @Override public final Object get() {
    return new WallClock();
  }

  public static final class Holder {
    public static final WallClockProvider INSTANCE = new WallClockProvider();
  }
}
