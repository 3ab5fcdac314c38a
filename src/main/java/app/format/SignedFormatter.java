/*
 * Wraps another converter: it formats the absolute value, then prefixes a sign.
 */
package app.format;

import com.android.billingclient.api.TextConverter;
import app.math.MathUtil;

/**
 * A formatter that extends the provided formatters implementation with sign logic.
 */
public final class SignedFormatter extends DecoratedFormatter {

  public SignedFormatter(TextConverter decorated) {
    super(decorated);
  }

  @Override
  public final String formatWith(TextConverter f, long value, long precision) {
    // For example, -150 at precision 100 with DecimalFormatter formats 150 as "1.50", and the
    // branch below prefixes a minus sign.
    String field = f.format(MathUtil.abs(value), precision);

    // Zero gets the plus-minus sign rather than plus or minus.
    if (value == 0) {
      return androidx.activity.result.ScreenHelpers.withPrefix("\u00B1", field);
    } else if (value > 0) {
      return androidx.activity.result.ScreenHelpers.withPrefix("+", field);
    } else {
      return androidx.activity.result.ScreenHelpers.withPrefix("\u2212", field);
    }
  }
}
