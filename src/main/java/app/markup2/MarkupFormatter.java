/*
 * Every formatter here meets this contract: render to a MarkupFormat for a locale, plus acquire
 * and release from RefCounted. BaseFormatter holds a text, and setText parses its translation once
 * into a rendered form and a list of link spans, which spanTextAt searches by character offset.
 * format does not use that parse; it translates the stored text again on each call and converts it
 * by ordinal. Subclasses call it first and wrap its result.
 */
package app.markup2;

import app.error.UncheckedException;
import app.lifecycle.RefCounted;
import app.locale.SupportedLocale;
import app.store2.ObjectList;
import app.text.markup.MarkdownConverter;
import app.text.markup.StringParser;
import markup.MarkupUtils;
import markup.Translations;
import markup2.MarkupFormat;

public interface MarkupFormatter extends RefCounted {

  String format(MarkupFormat fmt, SupportedLocale locale);

  abstract class BaseFormatter implements RefCounted {

    /**
     * One link reported by the parser, covering offsets from start up to but not including
     * start+length.
     */
    public static final class Span {
      public boolean enabled;
      public int kind;
      public int length;
      public int start;
      public String text;
    }

    public ObjectList<Span> spans;
    public CharSequence rendered;
    public String text;

    public String format(MarkupFormat fmt, SupportedLocale locale) {
      String result = Translations.translateWith(locale, text);
      // Cases follow the ordinals of MarkupFormat.
      return switch (fmt.ordinal()) {
        case 0 -> MarkupUtils.escapeMarkup(result);
        case 1 -> MarkupUtils.toUnderlineBbCode(result);
        case 2 -> MarkupUtils.toBbCode(result);
        case 3 -> MarkdownConverter.convert(result, false);
        case 4 -> MarkdownConverter.convert(result, true);
        case 5, 6 -> MarkupUtils.toHtml(result);
        default -> throw new UncheckedException("Formatting not implemented: " + fmt);
      };
    }

    /**
     * Linear scan that returns the text of the first span whose range holds the offset, or null if
     * none. With start 5 and length 3, offsets 5–7 match and 8 does not. It needs spans to be
     * non-null, so it must follow setText with non-null text.
     */
    public final String spanTextAt(int offset) {
      int i = 0;
      while (i < spans.size) {
        Span span = spans.get(i);
        int start = span.start;
        if (offset >= start && offset < span.length + start) {
          return span.text;
        }
        i++;
      }
      return null;
    }

    /**
     * Stores the raw text, then rebuilds spans and rendered from its translation; null text sets
     * both to null.
     */
    public final void setText(String text) {
      this.text = text;
      if (text != null) {
        // The list is cleared on reuse so spans from an earlier text never mix with new ones.
        if (spans == null) {
          spans = new ObjectList<>(8, 0);
        } else {
          spans.clear();
        }
        String translated = Translations.translate(text);
        // Collects every link found while parsing as a span.
        StringParser.LinkHandler linkHandler = new StringParser.LinkHandler() {
          @Override
          public final int getColor() {
            return -65536;
          }
          @Override
          public boolean hasLinker() {
            return true;
          }
          @Override
          public final void addLink(int kind, int start, int length, boolean enabled, String text) {
            // Appends into the enclosing formatter's freshly cleared spans, in the order the
            // parser reports links.
            ObjectList<Span> list = BaseFormatter.this.spans;
            Span span = new Span();
            span.text = text;
            span.enabled = enabled;
            span.kind = kind;
            span.start = start;
            span.length = length;
            list.add(span);
          }
          @Override
          public final boolean isUnderlined() {
            return true;
          }
        };
        rendered = StringParser.parse(translated, MarkupUtils.formatter, linkHandler);
      } else {
        rendered = null;
        spans = null;
      }
    }

    @Override
    public final String toString() {
      // Uses TEXT and the default locale; since format can be overridden, subclasses change this
      // output too.
      return format(MarkupFormat.TEXT, SupportedLocale.getDefault());
    }
  }
}
