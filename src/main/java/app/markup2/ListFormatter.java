/*
 * Holds list items plus integer style codes and turns them either into per-item marker strings or
 * into a rendered list. applyMarkers reads itemType, numberStyle and boldMode to build a prefix
 * and postfix, then writes a marker into every item. format walks the items once per call,
 * translates each item's text for the locale and wraps it in opening, per-item and closing text
 * chosen by the format ordinal. The two paths are independent: format never reads the markers, and
 * for ordinals 3 and 4 it derives '- ' or 'n. ' from itemType itself.
 */
package app.markup2;

import ai.plan.IntUtil;
import app.city.ConstantNames;
import app.error.UncheckedException;
import app.format.RomanFormatter;
import app.locale.SupportedLocale;
import app.store2.ObjectList;
import app.text.markup.MarkdownConverter;
import app.util.CommonUtils;
import markup.MarkupUtils;
import markup.Translations;
import markup2.MarkupFormat;

public final class ListFormatter implements MarkupFormatter {

  /**
   * Items in display order; applyMarkers, format, acquire and release all index them from 0 to
   * size-1 and need the list to be non-null.
   */
  public ObjectList<ListItem> items;
  /**
   * Zero means no markers; otherwise the decremented value picks the kind: 0–2 fixed symbols, 3
   * decimal, 4 lowercase letters, 5 uppercase letters, 6 upper and 7 lower roman numerals.
   */
  public int itemType;
  /**
   * Zero leaves numbered markers bare; decremented values 0, 1 and 2 give 'n.', 'n)' and '(n)',
   * and any other value throws.
   */
  public int numberStyle;
  /**
   * Zero adds no emphasis; decremented value 0 wraps prefix and postfix in {BOLD} tags, and any
   * other value throws.
   */
  public int boldMode;


  public void applyMarkers() {
    // With itemType zero every marker is cleared to null and the other two style codes are never
    // checked.
    if (itemType == 0) {
      for (int i = 0; i < items.size; i++) {
        items.get(i).marker = null;
      }
      return;
    }
    // The number style decides the text around numbered markers.
    String prefix = "";
    String postfix = "";
    // Both style codes are validated before the kind switch, so an unknown numberStyle throws even
    // for symbol bullets that never use the prefix.
    if (numberStyle != 0) {
      int ord = IntUtil.decrement(numberStyle);
      if (ord == 0) {
        postfix = ".";
      } else {
        if (ord == 1) {
          postfix = ")";
        } else if (ord == 2) {
          prefix = "(";
          postfix = ")";
        } else {
          throw new UncheckedException("List type format not implemented: " + CommonUtils.describeStyle(numberStyle));
        }
      }
    }
    // Bold goes outside the number punctuation, so style ')' with bold gives '{BOLD}3){/BOLD}' for
    // the third item before sanitizing.
    if (boldMode != 0) {
      int ord = IntUtil.decrement(boldMode);
      if (ord == 0) {
        prefix = "{BOLD}" + prefix;
        postfix = postfix + "{/BOLD}";
      } else {
        throw new UncheckedException("List type adjust not implemented: " + androidx.activity.result.ScreenHelpers.adjustModeName(boldMode));
      }
    }
    // Prefix and postfix reach only the numbered cases 3–7; the symbol cases ignore them.
    switch (IntUtil.decrement(itemType)) {
      default -> throw new UncheckedException("List type not implemented: " + ConstantNames.bulletStyleName(itemType));
      case 0 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = String.valueOf('\u2022');
        }
      }
      case 1 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = String.valueOf('\u25CF');
        }
      }
      case 2 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = String.valueOf('\u25C6');
        }
      }
      case 3 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = MarkupUtils.sanitize(CommonUtils.newBuilderWith(prefix).append(i + 1).append(postfix).toString());
        }
      }
      case 4 -> {
        for (int i = 0; i < items.size; i++) {
          // Index 0 gives 'a' and index 25 gives 'z'; later indexes continue with the characters
          // that follow 'z'.
          items.get(i).marker = MarkupUtils.sanitize(CommonUtils.newBuilderWith(prefix).append((char) (97 + i)).append(postfix).toString());
        }
      }
      case 5 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = MarkupUtils.sanitize(CommonUtils.newBuilderWith(prefix).append((char) (65 + i)).append(postfix).toString());
        }
      }
      case 6 -> {
        for (int i = 0; i < items.size; i++) {
          // Numerals are built from the 1-based position, so the fourth item is formatted from 4.
          items.get(i).marker = MarkupUtils.sanitize(
              CommonUtils.newBuilderWith(prefix).append(RomanFormatter.UPPER.formatWhole(i + 1)).append(postfix).toString());
        }
      }
      case 7 -> {
        for (int i = 0; i < items.size; i++) {
          items.get(i).marker = CommonUtils.newBuilderWith(prefix).append(RomanFormatter.LOWER.formatWhole(i + 1)).append(postfix).toString();
        }
      }
    }
  }

  @Override
  public String format(MarkupFormat fmt, SupportedLocale locale) {
    StringBuilder builder = new StringBuilder();
    // Opening text per ordinal: a newline for 1, 3 and 4, [list] for 2, <ul> for 5, nothing for 0
    // and 6; an unknown ordinal throws before any item is read.
    switch (fmt.ordinal()) {
      case 0, 6 -> {}
      case 1 -> builder.append("\n");
      case 2 -> builder.append("[list]\n");
      case 3, 4 -> builder.append("\n");
      case 5 -> builder.append("<ul>\n");
      default -> throw new UncheckedException("Formatting not implemented: " + fmt);
    }
    // Each item's text is translated for the given locale first, then converted with the same
    // helper the base formatter uses for that ordinal.
    for (int i = 0; i < items.size; i++) {
      ListItem item = itemAt(i);
      switch (fmt.ordinal()) {
        case 0 -> {
          builder.append(" - ");
          builder.append(MarkupUtils.escapeMarkup(Translations.translateWith(locale, item.text)));
          builder.append("\n");
        }

        case 1 -> {
          builder.append(MarkupUtils.toUnderlineBbCode(Translations.translateWith(locale, item.text)));
          builder.append("\n\n");
        }

        case 2 -> {
          builder.append("[*]");
          builder.append(MarkupUtils.toBbCode(Translations.translateWith(locale, item.text)));
          builder.append("\n");
        }
        case 3, 4 -> {
          // Numbering here comes from itemType alone: zero or decremented 0–2 give '- ', and 3–7
          // give the 1-based position, so the third item starts '3. ' even for letter or roman
          // styles.
          if (itemType != 0) {
            switch (IntUtil.decrement(itemType)) {
              case 0:
              case 1:
              case 2:
                builder.append("- ");
                break;
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
                builder.append(i + 1).append(". ");
                break;
              default:
                throw new UncheckedException("Type not implemented: " + ConstantNames.bulletStyleName(itemType));
            }
          } else {
            builder.append("- ");
          }
          // The flag is true only for MARKDOWN_MIN, which lets ordinals 3 and 4 share this branch.
          builder.append(MarkdownConverter.convert(Translations.translateWith(locale, item.text), fmt == MarkupFormat.MARKDOWN_MIN));
          builder.append("\n");
        }

        case 5 -> {
          builder.append("<li>");
          builder.append(MarkupUtils.toHtml(Translations.translateWith(locale, item.text)));
          builder.append("</li>\n");
        }
        case 6 -> {
          builder.append(MarkupUtils.toHtml(Translations.translateWith(locale, item.text)));
          builder.append("\n\n");
        }
        default -> throw new UncheckedException("Formatting not implemented: " + fmt);
      }
    }
    // Closing text mirrors the opening: [/list] for 2, </ul> for 5, nothing for the other
    // supported ordinals.
    switch (fmt.ordinal()) {
      case 0, 1, 3, 4, 6 -> {
      }
      case 2 -> builder.append("[/list]\n");
      case 5 -> builder.append("</ul>\n");
      default -> throw new UncheckedException("Formatting not implemented: " + fmt);
    }
    return builder.toString();
  }

  /**
   * Indexes items directly, with no bounds check of its own.
   */
  public ListItem itemAt(int index) {
    return items.get(index);
  }

  @Override
  public void acquire() {
    int i = 0;
    while (i < items.size) {
      items.get(i).getClass();
      ++i;
    }
  }

  @Override
  public void release() {
    int i = 0;
    while (i < items.size) {
      items.get(i).getClass();
      ++i;
    }
  }


  @Override
  public String toString() {
    // Renders as TEXT with the default locale, so printing the formatter gives the whole list.
    return format(MarkupFormat.TEXT, SupportedLocale.getDefault());
  }
}
