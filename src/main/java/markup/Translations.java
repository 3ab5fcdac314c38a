/*
 * Looks up message keys through the current Translator, for either the default SupportedLocale or
 * a given one. The format variants translate the key first and then fill in arguments with
 * MessageFormatter, so placeholders come from the translated pattern. translateLtr wraps a
 * translation in bidi control marks. debugFormat builds a readable dump of the key and arguments
 * instead of translating.
 */
package markup;

import app.bidi.Direction;
import app.i18n.MessageFormatter;
import app.i18n.Translator;
import app.locale.SupportedLocale;
import app.util.CommonUtils;

public final class Translations {

  public static String translate(String str) {
    // The current translator is read on every call, so replacing it takes effect on the next
    // lookup.
    Translator translator = Translator.Current.current;
    return translator.translate(SupportedLocale.getDefault(), str);
  }

  public static String translateFormat(String str, Object... objArr) {
    Translator translator = Translator.Current.current;
    SupportedLocale supportedLocale = SupportedLocale.getDefault();
    return MessageFormatter.format(supportedLocale, translator.translate(supportedLocale, str), objArr);
  }

  public static String translate(SupportedLocale supportedLocale, String str, Object... objArr) {
    return translateWithFormat(supportedLocale, str, objArr);
  }

  public static String translateWith(SupportedLocale supportedLocale, String str) {
    return Translator.Current.current.translate(supportedLocale, str);
  }

  public static String translateWith(String str, Object... objArr) {
    return translateFormat(str, objArr);
  }

  public static String translateWithFormat(SupportedLocale supportedLocale, String str, Object... objArr) {
    return MessageFormatter.format(supportedLocale, Translator.Current.current.translate(supportedLocale, str), objArr);
  }

  public static String translateLtr(String str) {
    String translated = translate(str);
    Direction direction = Direction.L2R;
    // The translation sits between U+202A (left-to-right embedding) and U+202C (pop directional
    // formatting), followed by ": ".
    return CommonUtils.appendTwo("\u202a", translated, "\u202c: ");
  }

  public static String debugFormat(String str, Object... objArr) {
    // Square brackets in the key and in each argument are escaped, and each argument is added
    // after " [p]: ", with null shown as "<null>".
    String result = "[i18np]: " + TextUtils2.escapeSquareBrackets(str);
    for (int i = 0; i < objArr.length; i++) {
      Object obj = objArr[i];
      result = CommonUtils.concatThree(result, " [p]: ", obj == null ? "<null>" : TextUtils2.escapeSquareBrackets(obj.toString()));
    }
    return result;
  }

  public static String translateRaw(String str) {
    // Passes a null locale to the translator.
    return Translator.Current.current.translate(null, str);
  }
}
