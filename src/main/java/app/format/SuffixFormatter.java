package app.format;

import com.android.billingclient.api.TextConverter;

/**
 * A formatter that appends a fixed string to each value.
 */
public final class SuffixFormatter extends DecoratedFormatter {

  /**
   * An instance that formats every value with degree sign.
   */
  public static final SuffixFormatter DEGREE = new SuffixFormatter(String.valueOf('°'));

  /**
   * An instance that formats every value as signed degrees.
   */
  public static final SignedFormatter SIGNED_DEGREE = new SignedFormatter(DEGREE);

  /**
   * An instance that formats every value with percent sign.
   */
  public static final SuffixFormatter PERCENT = new SuffixFormatter("%");

  /**
   * An instance that formats every value as signed percent.
   */
  public static final SignedFormatter SIGNED_PERCENT = new SignedFormatter(PERCENT);

  public final String suffix;

  public SuffixFormatter(String suffix) {
    // Always wraps the plain decimal formatter.
    super(DecimalFormatter.INSTANCE);

    this.suffix = suffix;
  }

  @Override
  public final String formatWith(TextConverter f, long value, long precision) {
    // Suffix is appended after the number with no space, e.g. "12.5%".
    return f.format(value, precision) + suffix;
  }
}
