/*
 * Every member throws UncheckedException. Unlike InfiniteValue, the implicit constructor works, so
 * the NumericValue reader can create one for tag 0x00.
 */
package app.format;

import app.error.UncheckedException;

/**
 * A zero number.
 */
public final class ZeroValue extends NumericValue<ZeroValue> {

  public final float floatValue() {
    throw new UncheckedException("not implemented!");
  }

  @Override
  public final boolean equals(Object obj) {
    // Comparing, hashing, formatting or reading the exponent of such an instance throws.
    throw new UncheckedException("not implemented!");
  }

  public final int compareTo(Object obj) {
    throw new UncheckedException("not implemented!");
  }

  public final int hashCode() {
    throw new UncheckedException("not implemented!");
  }

  public final String format() {
    throw new UncheckedException("not implemented!");
  }

  public final int getScale() {
    throw new UncheckedException("not implemented!");
  }

  public final double doubleValue() {
    throw new UncheckedException("not implemented!");
  }

  public final int getExponent() {
    throw new UncheckedException("not implemented!");
  }
}
