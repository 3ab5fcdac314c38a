/*
 * Wraps the base formatter's converted text in quote markup chosen by format ordinal. Ordinal 2
 * gets [quote] tags and ordinals 3 and 4 get a '> ' prefix. Ordinal 5 gets a pre/code block or a
 * blockquote depending on codeBlock, and the other supported ordinals return the text as is.
 */
package app.markup2;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.util.CommonUtils;
import markup2.MarkupFormat;

public final class QuoteFormatter extends MarkupFormatter.BaseFormatter implements MarkupFormatter {
  /**
   * Read only for ordinal 5; every other format ignores it.
   */
  public boolean codeBlock;

  @Override
  public String format(MarkupFormat fmt, SupportedLocale locale) {
    String result = super.format(fmt, locale);
    return switch (fmt.ordinal()) {
      case 0, 1 -> result;
      case 2 -> CommonUtils.appendTwo("[quote]", result, "[/quote]");
      case 3, 4 -> androidx.activity.result.ScreenHelpers.withPrefix("> ", result);
      case 5 -> (codeBlock) ? CommonUtils.appendTwo("<pre><code>", result, "</code></pre>") :
        CommonUtils.appendTwo("<blockquote>", result, "</blockquote>");
      case 6 -> result;
      default -> throw new UncheckedException("Formatting not implemented: " + fmt);
    };
  }

  @Override
  public void acquire() {}

  @Override
  public void release() {}
}
