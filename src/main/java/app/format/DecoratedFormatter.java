package app.format;

import com.android.billingclient.api.c_2;

/**
 * A formatter that employs enhancements on top of another formatter.
 */
public abstract class DecoratedFormatter extends c_2 {

  /**
   * Wrapped formatter that decorations build on.
   */
  public final c_2 inner;

  public DecoratedFormatter(c_2 decorated) {
    inner = decorated;
  }

  @Override
  public final String F(long value, long precision) {
    // Every call is routed through the decoration hook with the wrapped formatter.
    return formatWith(inner, value, precision);
  }

  public abstract String formatWith(c_2 f, long value, long precision);
}
