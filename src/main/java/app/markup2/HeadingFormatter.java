/*
 * Converts heading text with the base formatter's per-format conversion, then shapes it by heading
 * level. Ordinal 1 upper-cases it, ordinal 3 prefixes a run of level '#' marks, ordinal 5 wraps it
 * in a numbered h-tag, and ordinals 0, 2, 4 and 6 return it unchanged.
 */
package app.markup2;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.util.CommonUtils;
import markup.TextUtils2;
import markup2.MarkupFormat;

public final class HeadingFormatter extends MarkupFormatter.BaseFormatter implements MarkupFormatter {
  public int level;

  @Override
  public String format(MarkupFormat fmt, SupportedLocale language) {
    String result = super.format(fmt, language);
    return switch (fmt.ordinal()) {
      case 0, 2, 4, 6 -> result;
      case 1 -> TextUtils2.toUpperString(result);
      // With level 2 and text Intro this yields '## Intro'.
      case 3 -> TextUtils2.repeatChar('#', level) + " " + result;
      // The opening tag is built inline as '<h2>' for level 2, and the builder goes to
      // appendIntAndString with the level and '>' for the closing tag.
      case 5 -> CommonUtils.appendIntAndString(
          new StringBuilder("<h").append(level).append(">").append(result).append("</h"), level, ">");
      default -> throw new UncheckedException("Formatting not implemented: " + fmt);
    };
  }

  @Override
  public void acquire() {}

  @Override
  public void release() {}
}
