package app.format;

import com.android.billingclient.api.c_2;
import app.math.MathUtil;

/**
 * A formatter that extends the provided formatters implementation with sign logic.
 */
public final class SignedFormatter extends DecoratedFormatter {

  public SignedFormatter(c_2 decorated) {
    super(decorated);
  }

  @Override
  public final String formatWith(c_2 f, long value, long precision) {
    // Formats the magnitude, so the sign below is the only one shown.
    String field = f.F(MathUtil.abs(value), precision);

    // Zero gets a plus-minus sign rather than no sign.
    if (value == 0) {
      return androidx.activity.result.a_2.B("\u00B1", field);
    } else if (value > 0) {
      return androidx.activity.result.a_2.B("+", field);
    } else {
      // Unicode minus, matching DecimalFormatter.
      return androidx.activity.result.a_2.B("\u2212", field);
    }
  }
}
