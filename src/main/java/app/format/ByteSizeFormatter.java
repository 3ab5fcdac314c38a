package app.format;

import app.math.MathUtil;
import java.math.BigInteger;

/**
 * A formatter that generates unit-prefixed size descriptions for byte values.
 *
 * <p>The duality between {@link #DECIMAL} and {@link #BINARY} relates to whether the
 * {@code 1000}- or {@code 1024}-base is used to implement a single unit step.</p>
 */
public final class ByteSizeFormatter extends Formatter {

  /**
   * Recollection of available byte units and their associated scale factors.
   */
  public static enum ByteUnit {

    /**
     * Byte.
     */
    B(1, 1, "B", "B"),
    /**
     * Kilobyte.
     */
    KB(1000, 1024, "kB", "KiB"),
    /**
     * Megabyte.
     */
    MB(1000 * 1000, 1024 * 1024, "MB", "MiB"),
    /**
     * Gigabyte.
     */
    GB(1000 * 1000 * 1000, 1024 * 1024 * 1024, "GB", "GiB"),
    /**
     * Terabyte.
     */
    TB(1000L * 1000 * 1000 * 1000, 1024L * 1024 * 1024 * 1024, "TB", "TiB"),
    /**
     * Petabyte.
     */
    PB(1000L * 1000 * 1000 * 1000 * 1000, 1024L * 1024 * 1024 * 1024 * 1024, "PB", "PiB"),
    /**
     * Exabyte.
     */
    EB(1000L * 1000 * 1000 * 1000 * 1000 * 1000, 1024L * 1024 * 1024 * 1024 * 1024 * 1024, "EB",
        "EiB");
    ;

    /**
     * Ordered smallest to largest; F scans it from the end to pick the largest fitting unit.
     */
    public static final ByteUnit[] UNITS = values();

    /**
     * Each unit stores both the 1000-based and 1024-based factor.
     */
    public final long si;
    public final long iec;

    public final String siSymbol;
    public final String iecSymbol;

    private ByteUnit(long si, long iec, String siUnit, String iecUnit) {
      this.si = si;
      this.iec = iec;
      this.siSymbol = siUnit;
      this.iecSymbol = iecUnit;
    }
  }

  /**
   * The formatter instance that outputs metric values.
   */
  public static final ByteSizeFormatter DECIMAL = new ByteSizeFormatter(true);

  /**
   * The formatter instance that outputs binary values.
   */
  public static final ByteSizeFormatter BINARY = new ByteSizeFormatter(false);

  public static final String formatValue(long value, boolean decimal, ByteUnit unit, int fractions) {
    // Negative counts are rejected before any division.
    if (fractions < 0) {
      throw new IllegalArgumentException("Fraction count needs to be greater or equal to 0.");
    }

    // Plain bytes skip scaling and decimals altogether.
    if (unit == ByteUnit.B) {
      return String.valueOf(value);
    }

    long unitDivisor = decimal ? unit.si : unit.iec;
    BigInteger scaled = BigInteger.valueOf(value);

    // fraction correction
    for (int x = 0; x < fractions; ++x) {
      // Scales the value up by ten per decimal so the quotient keeps that many extra digits, e.g.
      // 1536 in KiB with 2 decimals: 153600 / 1024 = 150, shown as 1.50.
      scaled = scaled.multiply(BigInteger.TEN);
    }

    return DecimalFormatter.INSTANCE.format(scaled.divide(BigInteger.valueOf(unitDivisor)).longValue(),
        MathUtil.pow(10, fractions));
  }

  public static final String formatWithUnit(long value, boolean decimal, ByteUnit unit, int fractions) {
    return formatValue(value, decimal, unit, fractions) + (decimal ? unit.siSymbol : unit.iecSymbol);
  }

  /**
   * Decimal switch.
   */
  public final boolean decimal;

  public ByteSizeFormatter(boolean decimal) {
    this.decimal = decimal;
  }

  /**
   * Returns a value-range description.
   * @param first first value
   * @param unit value unit
   * @param fractions fractional part
   * @param second second value
   */
  public final String formatRange(long first, ByteUnit unit, int fractions, long second) {
    return new StringBuilder()
        .append(formatValue(first, decimal, unit, fractions))
        .append("/")
        .append(formatValue(second, decimal, unit, fractions))
        .append(decimal ? unit.siSymbol : unit.iecSymbol)
        .toString();
  }

  @Override
  public final String format(long value, long precision) {
    // Precision is divided out first, so only whole units are sized.
    long magnitude = value / precision;

    // Stops before index 0 so bytes are handled after the loop.
    for (int x = ByteUnit.UNITS.length - 1; x >= 1; --x) {
      ByteUnit unit = ByteUnit.UNITS[x];

      long unitValue = decimal ? unit.si : unit.iec;

      if (magnitude >= unitValue) {
        long valueRebased = magnitude / unitValue;

        int fractions = 0;
        // Decimals chosen to keep about three significant digits: 5 MB gives 2, 42 MB gives 1, 420
        // MB gives 0.
        if (valueRebased <= 9) {
          // three digits total
          fractions = 2;
        } else if (valueRebased <= 99) {
          // now only two digits remaining
          fractions = 1;
        }

        return formatWithUnit(magnitude, decimal, unit, fractions);
      }
    }

    // below the smallest prefixed unit, plain bytes
    return formatWithUnit(magnitude, decimal, ByteUnit.B, 0);
  }
}
