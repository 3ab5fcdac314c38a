package app.format;

/**
 * Represents a signed rational number.
 */
public final class Rational {

  /**
   * The encoder for framework serialization.
   */
  public static final RationalSerializer SERIALIZER = new RationalSerializer();

  static {
    // Builds zero and one at class load; the results are discarded.
    of(0, 1);
    of(1, 1);
    of(1, 1);
  }

  /**
   * Returns an element of the specified fraction.
   * @param numerator numerator value
   * @param denominator denominator value
   */
  public static Rational of(long numerator, long denominator) {
    // No reduction or sign normalisation is done, so 2/4 and 1/2 stay distinct.
    Rational r = new Rational();
    r.numerator = numerator;
    r.denominator = denominator;
    return r;
  }

  /**
   * numerator-element.
   */
  public long numerator;

  /**
   * denominator-element.
   */
  public long denominator;

  /**
   * Returns if this object has a negative value.
   */
  public final boolean isNegative() {
    // Sign test without dividing: a negative denominator flips both sides, so 1/-2 counts as
    // negative.
    if (denominator >= 0) {
      return numerator < 0 * denominator;
    } else {
      return -numerator < 0 * -denominator;
    }
  }

  /**
   * Returns if both objects have the same numerator and denominator.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof Rational)) {
      return false;
    }

    Rational other = (Rational) obj;
    // Compares raw fields, so 1/2 and 2/4 are not equal.
    return this.numerator == other.numerator
        && this.denominator == other.denominator;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals since it uses the same two fields.
    return (int) (numerator ^ denominator);
  }

  @Override
  public final String toString() {
    // Prints the raw fields, e.g. "3/-4".
    return numerator + "/" + denominator;
  }
}
