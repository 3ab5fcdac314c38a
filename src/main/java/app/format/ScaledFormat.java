package app.format;

import com.android.billingclient.api.TextConverter;

/**
 * Pairs a formatter with an integer scale that maps floating point values to the raw integer
 * values the formatter works on.
 */
public final class ScaledFormat {

  /**
   * Formats a floating point value at this scale.
   * @param v value to format
   */
  public final String format(double v) {
    long scale = this.scale;
    // Rounds to the nearest raw unit: 0.125 at scale 100 becomes 13, shown as 0.13.
    long p = Math.round(v * scale);

    TextConverter f = formatter;
    return f.format(p, scale);
  }

  /**
   * Formatter concept that maps from the numerical value domain to a representational one.
   */
  public final TextConverter formatter;

  /**
   * Underlying integer factor for the raw values.
   */
  public final long scale;

  /**
   * Constructor.
   * @param formatter value formatter
   * @param scale scale factor
   */
  public ScaledFormat(TextConverter formatter, long scale) {
    this.formatter = formatter;
    this.scale = scale;
  }

  /**
   * A default instance that passes through the value information.
   */
  public static final ScaledFormat PLAIN;

  /**
   * An instance that outputs values with two decimal places.
   */
  public static final ScaledFormat PERCENT_SCALE;

  /**
   * An instance that outputs signed values with two decimal places.
   */
  public static final ScaledFormat SIGNED_PERCENT_SCALE;

  static {
    PLAIN = new ScaledFormat(DecimalFormatter.INSTANCE, 1);
    // Scale 100 gives two decimal places.
    PERCENT_SCALE = new ScaledFormat(DecimalFormatter.INSTANCE, 100);
    SIGNED_PERCENT_SCALE = new ScaledFormat(DecimalFormatter.SIGNED, 100);
  }
}
