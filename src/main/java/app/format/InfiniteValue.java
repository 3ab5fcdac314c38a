/*
 * Every member, the constructor included, throws UncheckedException, so no instance can ever be
 * built. The 0x10 branch of the NumericValue reader calls this constructor and therefore throws.
 */
package app.format;

import app.error.UncheckedException;

/**
 * An infinite number.
 */
public final class InfiniteValue extends NumericValue<InfiniteValue> {

  /**
   * Any use of the type, including plain construction, fails here first.
   */
  public InfiniteValue() {
    throw new UncheckedException("not implemented!");
  }

  public final float floatValue() {
    throw new UncheckedException("not implemented!");
  }

  @Override
  public final boolean equals(Object obj) {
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
