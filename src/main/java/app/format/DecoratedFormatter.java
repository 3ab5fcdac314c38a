package app.format;

import com.android.billingclient.api.TextConverter;

/**
 * A formatter that employs enhancements on top of another formatter.
 */
public abstract class DecoratedFormatter extends TextConverter {

  /**
   * Wrapped formatter that decorations build on.
   */
  public final TextConverter inner;

  public DecoratedFormatter(TextConverter decorated) {
    inner = decorated;
  }

  @Override
  public final String format(long value, long precision) {
    // Every call is routed through the decoration hook with the wrapped formatter.
    return formatWith(inner, value, precision);
  }

  public abstract String formatWith(TextConverter f, long value, long precision);
}
