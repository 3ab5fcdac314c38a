/*
 * Three-way setting whose value is TRUE, FALSE or null for the default. parse and valueString
 * convert it to and from text, and toString shows the translated label.
 */
package app.locale;

import app.log2.Log2;

import markup.Translations;

public enum TriStateChoice {
  DEF(null, "default[i18n]: default"),
  VAL_ON(Boolean.TRUE, "On[i18n]: On"),
  VAL_OF(Boolean.FALSE, "Off[i18n]: Off");
  public final static TriStateChoice[] all = values();
  public final Boolean value;
  public final String label;

  private TriStateChoice(final Boolean value, final String label) {
    this.value = value;
    this.label = label;
  }

  /**
   * Null or empty text gives DEF. Otherwise Boolean.valueOf yields TRUE only for "true" in any
   * letter case, so "TRUE" gives VAL_ON while "yes" gives VAL_OF.
   */
  public static TriStateChoice parse(final String code) {
    final TriStateChoice def = DEF;
    if (code == null || "".equals(code)) {
      return def;
    }
    try {
      final Boolean v = Boolean.valueOf(code);
      if (v != null) {
        return v ? TriStateChoice.VAL_ON : TriStateChoice.VAL_OF;
      }
    } catch (Exception e) {
      Log2.debugError("Cannot parse code for choice (we return DEFAULT).", e);
    }
    return def;
  }

  public final String valueString() {
    if (value == null) {
      return null;
    }
    return value.toString();
  }

  @Override
  public final String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), label);
  }

}
