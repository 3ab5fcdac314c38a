package app.format;

import markup.TextUtils2;

/**
 * A formatter that generates description with fixed decimal places in layman format.
 */
public final class DecimalFormatter extends Formatter {

  /**
   * The instance that outputs unsigned values.
   */
  public static final DecimalFormatter INSTANCE = new DecimalFormatter();

  /**
   * The instance that outputs signed values.
   */
  public static final SignedFormatter SIGNED = new SignedFormatter(INSTANCE);

  @Override
  public final String format(long value, long precision) {
    // early bailout
    if (precision == 1) {
      // Whole numbers print with the Unicode minus sign, not a hyphen.
      if (value < 0) {
        return "\u2212" + String.valueOf(-value);
      }
      return String.valueOf(value);
    }

    boolean negative = false;
    if (value < 0) {
      negative = true;
      // Works on the magnitude so division and remainder stay non-negative.
      value = -value;
    }

    long pre = value / precision;
    long post = value % precision;

    // prepare post value
    int currentDecimals = -1;

    // Counts the decimal digits of precision: 100 gives 2, so 1234 prints as 12.34.
    for (int x = (int) precision; x > 0; x /= 10) {
      ++currentDecimals;
    }

    // build right hand value
    String postFix = TextUtils2.zeroPad(currentDecimals, post);

    if (negative) {
      return "\u2212" + String.valueOf(pre) + "." + postFix;
    }

    return String.valueOf(pre) + "." + postFix;
  }
}
