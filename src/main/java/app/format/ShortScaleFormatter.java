package app.format;

import app.util.CommonUtils;
import app.math.MathUtil;

/**
 * A formatter that generates unit-shortened decimal descriptions.
 */
public final class ShortScaleFormatter extends Formatter {

  /**
   * Recollection of available scale units and their associated factor.
   */
  public static enum ScaleUnit {

    /**
     * Default.
     */
    B(1, ""),
    /**
     * Kilo.
     */
    K(1000, "k"),
    /**
     * Mega.
     */
    M(1000 * 1000, "M"),
    /**
     * Giga.
     */
    G(1000 * 1000 * 1000, "G"),
    /**
     * Tera.
     */
    T(1000L * 1000 * 1000 * 1000, "T"),
    /**
     * Peta.
     */
    P(1000L * 1000 * 1000 * 1000 * 1000, "P"),
    /**
     * Exa.
     */
    E(1000L * 1000 * 1000 * 1000 * 1000 * 1000, "E");
    ;

    /**
     * Ordered smallest to largest; F scans it from the end.
     */
    public static final ScaleUnit[] UNITS = values();

    public final long factor;

    public final String symbol;

    ScaleUnit(long factor, String symbol) {
      this.factor = factor;
      this.symbol = symbol;
    }
  }

  /**
   * Formats scaled value into a short decimal description.
   * @param value absolute value
   * @param unit scale unit
   * @param fractions fractional part
   */
  public static final String formatScaled(long value, ScaleUnit unit, int fractions) {
    // Negative counts are rejected before any division.
    if (fractions < 0) {
      throw new IllegalArgumentException("Fraction count needs to be greater or equal to 0.");
    }

    // Unscaled values print as plain integers without a symbol.
    if (unit == ScaleUnit.B) {
      return String.valueOf(value);
    }

    long unitDivisor = unit.factor;

    // fraction correction
    for (int x = 0; x < fractions; ++x) {
      // Shrinks the divisor by ten per decimal: 1500 in k with 2 decimals is 1500 / 10 = 150,
      // shown as 1.50k.
      unitDivisor /= 10;
    }
    if (unitDivisor == 0) {
      // Divisor hits zero when decimals exceed its digits; one keeps the division valid.
      unitDivisor = 1;
    }

    String preFormat = DecimalFormatter.INSTANCE.format(value / unitDivisor, MathUtil.pow(10, fractions));

    return CommonUtils.newBuilderWith(preFormat)
        .append(unit.symbol)
        .toString();
  }

  public ShortScaleFormatter() {
  }

  /**
   * Formats a whole value into a short decimal description.
   */
  public static final String format(long value) {
    return new ShortScaleFormatter().format(value, 1L);
  }

  @Override
  public final String format(long value, long precision) {
    // Precision is divided out first, so only whole units are scaled.
    long magnitude = value / precision;

    for (int x = ScaleUnit.UNITS.length - 1; x >= 1; --x) {
      ScaleUnit unit = ScaleUnit.UNITS[x];

      long unitValue = unit.factor;

      if (magnitude >= unitValue) {
        long valueRebased = magnitude / unitValue;

        int fractions = 0;
        // Aims at about three significant digits: 3k gives 2 decimals, 30k 1, 300k none.
        if (valueRebased <= 9) {
          // three digits total
          fractions = 2;
        } else if (valueRebased <= 99) {
          // now only two digits remaining
          fractions = 1;
        }

        // Passes the full magnitude; formatScaled divides by the unit itself.
        return formatScaled(magnitude, unit, fractions);
      }
    }

    // below the smallest prefixed unit
    return formatScaled(magnitude, ScaleUnit.B, 0);
  }
}
