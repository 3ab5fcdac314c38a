/*
 * Tail styles for bubbles, each with an i18n label that toString translates into the default
 * locale.
 */
package bubble;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * Styles of a bubble's tail.
 */
public enum TailStyle {
  NEEDLE("Needle[i18n]: Needle"),
  BUBBLE("Bubbles[i18n]: Bubbles");

  public static final TailStyleSerializer SERIALIZER =
      new TailStyleSerializer();

  /**
   * Declaration order sets the byte codes that TailStyleSerializer writes and reads.
   */
  public static final TailStyle[] VALUES = values();

  public final String label;

  private TailStyle(
      String label) {
    this.label = label;
  }

  @Override public final String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), label);
  }
}
