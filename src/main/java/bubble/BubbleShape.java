package bubble;

import app.locale.SupportedLocale;
import markup.Translations;

/**
 * Outline shapes of a bubble.
 */
public enum BubbleShape {

  /** No shape. */
  NONE("none[i18n]: none", true, false),

  /** A rectangle. */
  RECT("Rectangle[i18n]: Rectangle", false, false),

  /** A rectangle with rounded corners. */
  RECT_ROUND("RectangleRounded[i18n]: Rectangle (Rounded)", false, false),

  /** An ellipsis. */
  OVAL("Ellipsis[i18n]: Ellipsis", true, true),

  /** An ellipsis with spiked edges. */
  OVAL_SPIKE("EllipsisSpiked[i18n]: Ellipsis (Spiked)", true, true),

  /** A cloud-like ellipsis. */
  OVAL_CLOUD("EllipsisCloud[i18n]: Ellipsis (Cloud)", true, true),
  /**
   * Ordinals are written as single bytes by the serializer, so reordering or removing constants
   * changes how stored shapes are read back.
   */
  ;

  public static final BubbleShapeSerializer SERIALIZER =
      new BubbleShapeSerializer();

  /**
   * Cached value array, indexed by the stored byte when reading.
   */
  public static final BubbleShape[] VALUES = values();

  /** The shape label. */
  public final String label;

  /**
   * True for NONE and every oval shape; false for both rectangles.
   */
  public final boolean curved;

  /**
   * Only the oval shapes may carry a tail.
   */
  public final boolean hasTail;

  private BubbleShape(
      String label,
      boolean curved,
      boolean hasTail) {
    this.label = label;
    this.curved = curved;
    this.hasTail = hasTail;
  }

  @Override public final String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), label);
  }

}
