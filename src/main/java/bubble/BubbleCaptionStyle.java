package bubble;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * Caption styles of a bubble, each with a shape and an optional tail style.
 */
public enum BubbleCaptionStyle {

  /** Plain caption text. */
  NONE("CaptionText[i18n]: Caption Text", BubbleShape.NONE),

  /** Boxed caption. */
  RECT("CaptionBoxed[i18n]: Caption (Boxed)", BubbleShape.RECT),

  /** Speech. */
  OVAL("Speech[i18n]: Speech", BubbleShape.OVAL, TailStyle.NEEDLE),

  /** Blast or scream. */
  OVAL_SPIKE("BlastOrScream[i18n]: Blast (or Scream)",
      BubbleShape.OVAL_SPIKE),

  /** Thought. */
  OVAL_CLOUD("Thought[i18n]: Thought",
      BubbleShape.OVAL_CLOUD, TailStyle.BUBBLE),
  /**
   * The order of these constants sets ordinal values and the order of STYLES.
   */
  ;

  /**
   * values() returns a new array on each call, so it is cached here once.
   */
  public static final BubbleCaptionStyle[] STYLES = values();

  public final String label;

  /** The shape of the style. */
  public final BubbleShape shape;

  /** The tail style, or null for none. */
  public final TailStyle tailStyle;

  private BubbleCaptionStyle(
      String label,
      BubbleShape shape) {
    // Styles without a tail pass null as the tail style.
    this(label, shape, null);
  }

  private BubbleCaptionStyle(
      String label,
      BubbleShape shape,
      TailStyle tailStyle) {
    this.label = label;
    this.shape = shape;
    this.tailStyle = tailStyle;
  }

  @Override public final String toString() {
    // The label is translated with the default locale on every call, not the entry's locale.
    return Translations.translateWith(SupportedLocale.getDefault(), label);
  }
}
