/*
 * Builds and converts the app's brace-tag text markup. The wrapping helpers put text between
 * paired tags such as {BOLD}...{/BOLD}. decorateMarkup turns lightweight marks, color spans, bare
 * URLs and mail addresses into those tags. toBbCode, toUnderlineBbCode and toHtml turn the tags
 * into other formats by string replacement. The styled-text helpers build a TextBuilder in which
 * one base style covers the whole string. The shared IconCodes formatter owns a cache that
 * loadImage and cacheImage fill and that decorateKnownWords consults, so an image must be
 * registered before text that names it is decorated.
 */
package markup;

import app.account.ArrayUtil;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.log2.Log2;
import app.text.markup.IconCodes;
import app.text.markup.LinkBuilder;
import app.text.markup.StringParser;
import app.text.markup.TextFormatter;
import app.util.CommonUtils;
import color.NamedColor;
import text.Style;
import text.TagDefinitions;
import text.TextBuilder;
import text.animation.AnimatedText;
import text.animation.Effect;
import text.animation.StyledText;

public final class MarkupUtils {

  /**
   * Shared formatter whose cache maps words to registered images and surfaces; sanitize also
   * parses with it.
   */
  public static final IconCodes formatter = new IconCodes();
  /**
   * Scale factor given to every ImageRef that loadImage creates.
   */
  public static final int defaultSize = 2;

  /**
   * A null input is returned as null without parsing.
   */
  public static String escapeMarkup(String str) {
    return str != null ? StringParser.parse(str, TextFormatter.PLAIN, StringParser.LinkHandler.NONE).toString() : str;
  }

  public static String randomText() {
    return LinkBuilder.animate(TextUtils2.joinFrames(AnimatedText.DOTS_GROW), 500L);
  }

  public static CharSequence sanitize(String str) {
    return StringParser.parse(str, formatter, StringParser.LinkHandler.NONE);
  }

  /**
   * Escapes the markup marks so that the text shows literally, for example "{ITER}".
   */
  public static String escape(String str) {
    return TagDefinitions.escape(str);
  }

  /**
   * The text in the given color, shown literally.
   */
  public static TextBuilder toStyledText(int i, CharSequence charSequence) {
    // The int is passed on as the font index of the base style.
    return parseWithWidth(i, charSequence.toString());
  }

  /**
   * Returns null for null input. Otherwise one base style with flashing set covers every
   * character, and the builder is sized to the string length.
   */
  public static TextBuilder parseFlashing(String str) {
    if (str != null) {
      TextBuilder textBuilder = new TextBuilder(str.length());
      Style.BaseStyle baseStyle = new Style.BaseStyle();
      baseStyle.flashing = true;
      textBuilder.appendString(str, baseStyle);
      return textBuilder;
    }
    return null;
  }

  /**
   * Same pattern as parseFlashing, but with the underlined flag set.
   */
  public static TextBuilder parseUnderlined(String str) {
    if (str != null) {
      TextBuilder textBuilder = new TextBuilder(str.length());
      Style.BaseStyle baseStyle = new Style.BaseStyle();
      baseStyle.underlined = true;
      textBuilder.appendString(str, baseStyle);
      return textBuilder;
    }
    return null;
  }

  public static StyledText createTimedMatcher(CharSequence charSequence) {
    StyledText styledText = new StyledText(new Effect.LinearEffect());
    styledText.setText(charSequence);
    styledText.setOffset(2500L);
    return styledText;
  }

  /**
   * Same pattern as parseFlashing, but with the erased flag set.
   */
  public static TextBuilder parseErased(String str) {
    if (str != null) {
      TextBuilder textBuilder = new TextBuilder(str.length());
      Style.BaseStyle baseStyle = new Style.BaseStyle();
      baseStyle.erased = true;
      textBuilder.appendString(str, baseStyle);
      return textBuilder;
    }
    return null;
  }

  /**
   * The int is applied through setFontIndex to a single style that covers the whole string; null
   * text gives null.
   */
  public static TextBuilder parseWithWidth(int i, String str) {
    if (str != null) {
      TextBuilder textBuilder = new TextBuilder(str.length());
      Style.BaseStyle baseStyle = new Style.BaseStyle();
      baseStyle.setFontIndex(i);
      textBuilder.appendString(str, baseStyle);
      return textBuilder;
    }
    return null;
  }

  /**
   * Formats the key code through IconCodes.formatKey with the flag off.
   */
  public static String formatColor(KeyCode keyCode) {
    return IconCodes.formatKey(keyCode, false);
  }

  /**
   * Scans the text word by word and swaps each word that the formatter cache contains for its icon
   * code.
   */
  public static String decorateKnownWords(String str) {
    int i = 0;
    while (true) {
      if (i >= str.length()) {
        break;
      }
      if (str.charAt(i) != ' ' && str.charAt(i) != '\n') {
        // A word ends at the next space, newline or '{', whichever comes first. The searches start
        // one past i, so a word always has at least one character.
        int end = str.indexOf(32, i + 1);
        if (end < 0) {
          end = str.length();
        }
        int newline = str.indexOf(10, i + 1);
        if (newline >= 0 && newline < end) {
          end = newline;
        }
        int brace = str.indexOf('{', i + 1);
        if (brace >= 0 && brace < end) {
          end = brace;
        }
        // After a swap, i jumps past the inserted icon so the icon text is not scanned again. For
        // example, "use coin now" with "coin" cached gives i=4, end=8, and scanning continues at 4
        // plus the icon's length.
        if (formatter.cache.contains(str.substring(i, end))) {
          String icon = IconCodes.icon(str.substring(i, end));
          String prefix = str.substring(0, i);
          str = prefix + icon + str.substring(end);
          i += icon.length();
        } else {
          i = end;
        }
      } else {
        i++;
      }
    }
    return str;
  }

  public static String wrapCode(String str) {
    return CommonUtils.appendTwo("{CODE}", str, "{/CODE}");
  }

  /**
   * The color is formatted with ArrayUtil.formatColor(i, true, true), the same form that
   * decorateMarkup and wrapTint use.
   */
  public static String wrapFill(int i, String str) {
    return "{FILL:" + ArrayUtil.formatColor(i, true, true) + "}" + str + "{/FILL}";
  }

  public static String wrapLine(String str) {
    return CommonUtils.appendTwo("{LINE}", str, "{/LINE}");
  }

  /**
   * Strikes the text through, for entries that are shown but not on offer (inactive, unavailable).
   */
  public static String parseOptionF(String str) {
    return CommonUtils.appendTwo("{KILL}", str, "{/KILL}");
  }

  /**
   * Sets a short label in bold.
   */
  public static String parseOptionG(String str) {
    return CommonUtils.appendTwo("{BOLD}", str, "{/BOLD}");
  }

  /**
   * Sets an entry that stands apart from the real choices (a heading, "all types") in italics.
   */
  public static String parseOptionH(String str) {
    return CommonUtils.appendTwo("{SKEW}", str, "{/SKEW}");
  }

  /**
   * Uses the same color form as decorateMarkup's color spans, so toBbCode and toHtml turn its
   * output into color tags.
   */
  public static String wrapTint(int i, String str) {
    return "{TINT:" + ArrayUtil.formatColor(i, true, true) + "}" + str + "{/TINT}";
  }

  /**
   * The tag head holds the formatted color and j, separated by TagDefinitions' pipe character.
   */
  public static String wrapWink(String str, int i, long j) {
    char c = TagDefinitions.INSTANCE.pipe;
    return "{WINK:" + ArrayUtil.formatColor(i, true, true) + c + j + "}" + str + "{/WINK}";
  }

  // Turns markdown-like markup, [color]#text# spans, URLs and e-mail addresses into tags.
  public static String decorateMarkup(String str) {
    // result starts as the input. If a pass throws, the catch logs it, and the mail pass goes on
    // with whatever was converted before the failure.
    String result = str;
    try {
      // "/**" is protected so that it is not taken as bold markup
      result = str.replace("/**", "/@@");
      int boldStart = 0;
      while (true) {
        // Each '**' opens a bold span that the next '**' closes, or the end of text if none
        // follows. For example, "a **b** c" becomes "a {BOLD}b{/BOLD} c", and the search resumes
        // at the inserted tag, which holds no '*'.
        boldStart = result.indexOf("**", boldStart);
        if (boldStart < 0) {
          break;
        }
        int contentStart = boldStart + 2;
        int end = result.indexOf("**", contentStart);
        if (end < 0) {
          end = result.length();
        }
        StringBuilder sb = new StringBuilder().append(result.substring(0, boldStart)).append("{BOLD}")
            .append(result.substring(contentStart, end)).append("{/BOLD}");
        String rest;
        if (end < result.length()) {
          end += 2;
          rest = result.substring(end);
        } else {
          rest = "";
        }
        result = sb.append(rest).toString();
      }
      // Restores the protected sequences after bold parsing and before the other passes.
      result = result.replace("/@@", "/**");
      int skewStart = 0;
      while (true) {
        // Italic spans open with '*|' and close with '|*'. As in every pass, an opener with no
        // closer runs to the end of the text.
        skewStart = result.indexOf("*|", skewStart);
        if (skewStart < 0) {
          break;
        }
        int contentStart = skewStart + 2;
        int end = result.indexOf("|*", contentStart);
        if (end < 0) {
          end = result.length();
        }
        StringBuilder sb = new StringBuilder().append(result.substring(0, skewStart)).append("{SKEW}")
            .append(result.substring(contentStart, end)).append("{/SKEW}");
        String rest;
        if (end < result.length()) {
          end += 2;
          rest = result.substring(end);
        } else {
          rest = "";
        }
        result = sb.append(rest).toString();
      }
      int lineStart = 0;
      while (true) {
        // Pairs of '__' become underline spans.
        lineStart = result.indexOf("__", lineStart);
        if (lineStart < 0) {
          break;
        }
        int contentStart = lineStart + 2;
        int end = result.indexOf("__", contentStart);
        if (end < 0) {
          end = result.length();
        }
        StringBuilder sb = new StringBuilder().append(result.substring(0, lineStart)).append("{LINE}")
            .append(result.substring(contentStart, end)).append("{/LINE}");
        String rest;
        if (end < result.length()) {
          end += 2;
          rest = result.substring(end);
        } else {
          rest = "";
        }
        result = sb.append(rest).toString();
      }
      int killStart = 0;
      while (true) {
        // Pairs of '~~' become strike-through spans.
        killStart = result.indexOf("~~", killStart);
        if (killStart < 0) {
          break;
        }
        int contentStart = killStart + 2;
        int end = result.indexOf("~~", contentStart);
        if (end < 0) {
          end = result.length();
        }
        StringBuilder sb = new StringBuilder().append(result.substring(0, killStart)).append("{KILL}")
            .append(result.substring(contentStart, end)).append("{/KILL}");
        String rest;
        if (end < result.length()) {
          end += 2;
          rest = result.substring(end);
        } else {
          rest = "";
        }
        result = sb.append(rest).toString();
      }
      int codeStart = 0;
      while (true) {
        // Backticks are one-character marks, so the closing position advances by one instead of
        // two.
        codeStart = result.indexOf("`", codeStart);
        if (codeStart < 0) {
          break;
        }
        int contentStart = codeStart + 1;
        int end = result.indexOf("`", contentStart);
        if (end < 0) {
          end = result.length();
        }
        StringBuilder sb = new StringBuilder().append(result.substring(0, codeStart)).append("{CODE}")
            .append(result.substring(contentStart, end)).append("{/CODE}");
        String rest;
        if (end < result.length()) {
          end++;
          rest = result.substring(end);
        } else {
          rest = "";
        }
        result = sb.append(rest).toString();
      }
      // [colorname]#text# becomes a tinted span
      int colorFrom = 0;
      while (true) {
        // For example, "say [red]#hi# now" takes the '[' before "]#", reads the name "red" and the
        // text up to the next '#', and gives "say {TINT:<color>}hi{/TINT} now".
        int marker = result.indexOf("]#", colorFrom);
        if (marker < 0) {
          break;
        }
        int open = result.lastIndexOf("[", marker);
        if (open < 0) {
          open = 0;
        }
        int textStart = marker + 2;
        int close = result.indexOf("#", textStart);
        if (close < 0) {
          close = result.length();
        }
        String before = result.substring(0, open);
        String after = close >= result.length() ? "" : result.substring(close + 1);
        open++;
        String colorName = result.substring(open, marker).toLowerCase();
        String text = result.substring(textStart, close);
        String hex;
        try {
          // The parsed color gets its top byte set to all ones before formatting.
          hex = ArrayUtil.formatColor(NamedColor.parse(colorName) | 0xff000000, true, true);
        } catch (Exception e) {
          Log2.warn("Error parsing color: \"" + colorName + "\": " + e);
          hex = null;
        }
        // If the name cannot be parsed, the brackets and name are dropped and only the text is
        // kept.
        result = hex != null ? before + "{TINT:" + hex + "}" + text + "{/TINT}" : before + text;
        // Scanning resumes at the end of the converted span, before the rest is appended back, so
        // that span is never scanned again.
        colorFrom = result.length();
        result = result + after;
      }
      if (result.startsWith("www.")) {
        result = "http://" + result;
      }
      result = TextUtils2.replaceAll(result, "\nwww.", "\nhttp://www.");
      result = TextUtils2.replaceAll(result, " www.", " http://www.");
      result = TextUtils2.replaceAll(result, "}www.", "}http://www.");
      int urlFrom = 0;
      while (true) {
        int scheme = result.indexOf("://", urlFrom);
        if (scheme < 0) {
          break;
        }
        // walk back over the letters of the scheme name
        int urlStart = scheme - 1;
        boolean found = false;
        while (!found && urlStart >= 0) {
          if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(result.charAt(urlStart)) < 0) {
            // The first non-letter stops the walk, and urlStart steps forward onto the first
            // letter. Running past the start leaves -1, which is clamped to 0.
            urlStart++;
            found = true;
            continue;
          }
          urlStart--;
        }
        if (urlStart < 0) {
          urlStart = 0;
        }
        // A URL that begins exactly six characters after "{LINK:" is already a link target, so
        // scanning skips to that link's close tag.
        if (urlStart >= 6) {
          int linkTag = urlStart - 6;
          if (result.indexOf("{LINK:", linkTag) == linkTag) {
            urlFrom = result.indexOf("{/LINK}", urlStart);
            if (urlFrom < 0) {
              urlFrom = result.length();
            }
            continue;
          }
        }
        // The URL ends at the first whitespace after "://", or at an earlier '{'.
        int urlEnd = TextUtils2.indexOfAny(result,
            " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n", scheme);
        if (urlEnd < 0) {
          urlEnd = result.length();
        }
        int brace = result.indexOf("{", scheme);
        if (brace >= 0 && brace < urlEnd) {
          urlEnd = brace;
        }
        int bracket = result.indexOf("[", scheme);
        if (bracket >= 0 && bracket < urlEnd) {
          int closing = result.indexOf("]", bracket);
          if (closing < 0) {
            urlEnd = result.length();
          } else {
            urlEnd = closing + 1;
          }
        }
        String before = result.substring(0, urlStart);
        String url = result.substring(urlStart, urlEnd);
        String after = result.substring(urlEnd);
        int labelStart = url.indexOf("[");
        String link;
        if (labelStart >= 0) {
          String target = url.substring(0, labelStart);
          labelStart++;
          String label = url.substring(labelStart);
          if (label.length() >= 1 && label.charAt(label.length() - 1) == ']') {
            label = label.substring(0, label.length() - 1);
          }
          link = LinkBuilder.link(target, label);
        } else {
          // Without a label, the URL serves as its own link text.
          link = LinkBuilder.link(url, url);
        }
        result = before + link + after;
        int length = before.length();
        // Scanning resumes after the inserted link, so its own "://" is not matched again.
        urlFrom = link.length() + length;
      }
    } catch (Exception e) {
      // A failure in any of the passes above is logged, and the text converted so far goes on to
      // the mail pass.
      Log2.warnError("StringDecoratedMarkupNM: error parsing text \"" + result + "\".", e);
    }
    int mailFrom = 0;
    try {
      while (true) {
        // Each '@' is tried in turn, and the method returns once no '@' remains after mailFrom.
        int at = result.indexOf("@", mailFrom);
        if (at < 0) {
          return result;
        }
        int dot = result.indexOf('.', at);
        int space = TextUtils2.indexOfAny(result,
            " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n", at);
        if (at >= 1) {
          int prev = at - 1;
          // An '@' counts as an address only if a non-space character comes before it and a '.'
          // follows it before any whitespace.
          if (result.charAt(prev) != ' ' && result.charAt(prev) != '\n' && dot >= 0 && (space < 0 || space > dot)) {
            // A "{LINK:" before the '@' with no whitespace between them means the '@' lies inside
            // a link target, such as the mailto links this pass inserts, so scanning jumps to that
            // link's close.
            int linkTag = result.lastIndexOf("{LINK:", at);
            int linkSpace;
            if (linkTag >= 0) {
              linkSpace = TextUtils2.indexOfAny(result,
                  " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n", linkTag);
            } else {
              linkSpace = -1;
            }
            // already inside a link
            if (linkTag >= 0 && (linkSpace < 0 || linkSpace > at)) {
              mailFrom = result.indexOf("{/LINK}", at);
              if (mailFrom < 0) {
                mailFrom = result.length();
              }
              continue;
            }
            // The address starts after the last whitespace before the '@', or after a later '}',
            // so a preceding tag is left out.
            int mailStart = TextUtils2.lastIndexOfAny(result,
                " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n", at);
            if (mailStart < 0) {
              mailStart = 0;
            } else {
              mailStart++;
            }
            int lastBrace = result.lastIndexOf('}', at);
            if (lastBrace > mailStart) {
              mailStart = lastBrace + 1;
            }
            // The address ends at the next whitespace, or at an earlier '{'.
            int mailEnd = TextUtils2.indexOfAny(result,
                " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n", at);
            if (mailEnd < 0) {
              mailEnd = result.length();
            }
            int brace = result.indexOf("{", mailStart);
            if (brace >= 0 && brace < mailEnd) {
              mailEnd = brace;
            }
            // trailing punctuation is not part of the address
            int last = mailEnd - 1;
            if (last >= 0 && (result.charAt(last) == '\n' || result.charAt(last) == '.' || result.charAt(last) == '!'
                || result.charAt(last) == '?' || result.charAt(last) == ',' || result.charAt(last) == ':'
                || result.charAt(last) == ';')) {
              mailEnd = last;
            }
            String address = result.substring(mailStart, mailEnd);
            String link = LinkBuilder.link("mailto:" + address, address);
            result = result.substring(0, mailStart) + link + result.substring(mailEnd);
            // Resuming after the inserted link keeps its text from being scanned again.
            mailFrom = mailStart + link.length();
            continue;
          }
        }
        // An '@' that fails the checks is skipped by one character.
        mailFrom = at + 1;
      }
    } catch (Exception e) {
      // Errors here are logged, and the partly converted text is returned.
      Log2.errorCause("StringDecorated: error formatting mail \"" + result + "\".", e);
    }
    return result;
  }

  /**
   * Converts the tag markup to BB-code one tag kind at a time. On an exception, the error is
   * logged and the text converted so far is returned.
   */
  public static String toBbCode(String str) {
    try {
      str = TextUtils2.replaceAll(str, "{WRAP}", "\n");
      str = TextUtils2.replaceAll(str, "{BOLD}", "[b]");
      str = TextUtils2.replaceAll(str, "{/BOLD}", "[/b]");
      str = TextUtils2.replaceAll(str, "{SKEW}", "[i]");
      str = TextUtils2.replaceAll(str, "{/SKEW}", "[/i]");
      str = TextUtils2.replaceAll(str, "{LINE}", "[u]");
      str = TextUtils2.replaceAll(str, "{/LINE}", "[/u]");
      str = TextUtils2.replaceAll(str, "{KILL}", "[s]");
      str = TextUtils2.replaceAll(str, "{/KILL}", "[/s]");
      str = TextUtils2.replaceAll(str, "{MONO}", "[mono]");
      str = TextUtils2.replaceAll(str, "{/MONO}", "[/mono]");
      str = TextUtils2.replaceAll(str, "{CODE}", "[code]");
      str = TextUtils2.replaceAll(str, "{/CODE}", "[/code]");
      int i = -1;
      do {
        // Each pass searches again from the start. Replacing the found "{TINT:" head removes it,
        // so the loop ends once none remain.
        i = TextUtils2.indexOfFrom(0, str, "{TINT:");
        if (i >= 0) {
          int end = TextUtils2.indexOfCharOrEnd(str, '}', i);
          if (end >= 0) {
            // The value after the colon is passed through toUpperString and, if longer than six
            // characters, keeps only its last six. For example, "FF336699" becomes
            // "[color=#336699]".
            String color = TextUtils2.toUpperString(str.substring(i + 6, end));
            if (color.length() > 6) {
              color = color.substring(color.length() - 6);
            }
            str = str.substring(0, i) + "[color=#" + color + "]" + str.substring(end + 1);
          }
        }
      } while (i >= 0);
      str = TextUtils2.replaceAll(str, "{/TINT}", "[/color]");
      int i2 = -1;
      do {
        i2 = TextUtils2.indexOfFrom(0, str, "{LINK:");
        if (i2 >= 0) {
          int end = TextUtils2.indexOfCharOrEnd(str, '}', i2);
          if (end >= 0) {
            // The link target between "{LINK:" and '}' becomes the url attribute.
            str = str.substring(0, i2) + "[url=" + str.substring(i2 + 6, end) + "]" + str.substring(end + 1);
          }
        }
      } while (i2 >= 0);
      str = TextUtils2.replaceAll(str, "{/LINK}", "[/url]");
      // escapeMarkup runs only after every tag kind has been converted.
      str = escapeMarkup(str);
    } catch (Exception e) {
      Log2.errorCause("Error converting to BB-code.", e);
    }
    return str;
  }

  /**
   * Replaces each underline span with its inner text passed through TextUtils2.toUpperString and
   * drops the tags. The offsets 6 and 7 are the lengths of "{LINE}" and "{/LINE}", so
   * "a{LINE}bc{/LINE}d" gives "a" + toUpperString("bc") + "d".
   */
  public static String toUnderlineBbCode(String str) {
    try {
      int i = -1;
      do {
        i = TextUtils2.indexOfFrom(0, str, "{LINE}");
        if (i >= 0) {
          int end = TextUtils2.indexOfOrEnd(i, str, "{/LINE}");
          if (end >= 0) {
            String prefix = str.substring(0, i);
            String text = TextUtils2.toUpperString(str.substring(i + 6, end));
            str = prefix + text + str.substring(end + 7);
          }
        }
      } while (i >= 0);
      str = escapeMarkup(str);
    } catch (Exception e) {
      Log2.errorCause("Error converting to BB-code.", e);
    }
    return str;
  }

  /**
   * Uses the same pass structure as toBbCode but emits HTML. {WRAP} becomes <br>, colors become
   * font tags holding the six-character tail, and links become anchors.
   */
  public static String toHtml(String str) {
    try {
      str = TextUtils2.replaceAll(str, "{WRAP}", "<br>");
      str = TextUtils2.replaceAll(str, "{BOLD}", "<b>");
      str = TextUtils2.replaceAll(str, "{/BOLD}", "</b>");
      str = TextUtils2.replaceAll(str, "{SKEW}", "<i>");
      str = TextUtils2.replaceAll(str, "{/SKEW}", "</i>");
      str = TextUtils2.replaceAll(str, "{LINE}", "<u>");
      str = TextUtils2.replaceAll(str, "{/LINE}", "</u>");
      int i = -1;
      do {
        i = TextUtils2.indexOfFrom(0, str, "{TINT:");
        if (i >= 0) {
          int end = TextUtils2.indexOfCharOrEnd(str, '}', i);
          if (end >= 0) {
            String color = TextUtils2.toUpperString(str.substring(i + 6, end));
            if (color.length() > 6) {
              color = color.substring(color.length() - 6);
            }
            str = str.substring(0, i) + "<font color=\"#" + color + "\">" + str.substring(end + 1);
          }
        }
      } while (i >= 0);
      str = TextUtils2.replaceAll(str, "{/TINT}", "</font>");
      int i2 = -1;
      do {
        i2 = TextUtils2.indexOfFrom(0, str, "{LINK:");
        if (i2 >= 0) {
          int end = TextUtils2.indexOfCharOrEnd(str, '}', i2);
          if (end >= 0) {
            str = str.substring(0, i2) + "<a href=\"" + str.substring(i2 + 6, end) + "\">" + str.substring(end + 1);
          }
        }
      } while (i2 >= 0);
      str = TextUtils2.replaceAll(str, "{/LINK}", "</a>");
      str = escapeMarkup(str);
    } catch (Exception e) {
      Log2.errorCause("Error converting to HTML.", e);
    }
    return str;
  }

  public static void cacheImage(ImageRef imageRef, String str) {
    // Stores the image in the shared cache that decorateKnownWords checks.
    formatter.cache.put(str, imageRef);
  }

  /**
   * Stores the surface under "src" plus the name, and a new ImageRef (scaled by defaultSize and
   * labelled with the name) under the name itself. For example, the name "coin" gives the keys
   * "srccoin" and "coin".
   */
  public static ImageRef loadImage(RenderSurface renderSurface, String str) {
    String sourceKey = "src".concat(str);
    formatter.cache.put(sourceKey, renderSurface);
    ImageRef imageRef = new ImageRef(defaultSize * 1.0f, renderSurface, str);
    formatter.cache.put(str, imageRef);
    return imageRef;
  }
}
