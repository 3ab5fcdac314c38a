/*
 * Marks text as small only where the target format has a tag for it: a size-85 [style] wrapper for
 * ordinal 2 and <small> for ordinal 5. Every other supported ordinal returns the base conversion
 * unchanged.
 */
package app.markup2;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.util.CommonUtils;
import markup2.MarkupFormat;

public final class SmallFormatter extends MarkupFormatter.BaseFormatter implements MarkupFormatter {

  @Override
  public String format(MarkupFormat fmt, SupportedLocale language) {
    String result = super.format(fmt, language);
    return switch (fmt.ordinal()) {
      case 0, 1 -> result;
      case 2 -> CommonUtils.appendTwo("[style size=\"85\"]", result, "[/style]");
      case 3, 4 -> result;
      case 5 -> CommonUtils.appendTwo("<small>", result, "</small>");
      case 6 -> result;
      default -> throw new UncheckedException("Formatting not implemented: " + fmt);
    };
  }

  @Override
  public void acquire() {}

  @Override
  public void release() {}
}
