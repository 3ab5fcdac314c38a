/*
 * Lists pixel formats, each with a bit depth and a label, and toString translates the label for
 * the default locale. bytesPerRow rounds a bit count up to whole bytes. buildPalette gathers an
 * image's colors for the four palette formats and returns null for the rest.
 */
package app.image;

import app.locale.SupportedLocale;
import app.store2.LocalizedText;
import markup.Translations;

public enum ColorFormat {
  COLOR(24, "RGB"),
  COLOR_ALPHA(32, "ARGB"),
  SHADE(8, "GRAY"),
  SHADE_ALPHA(16, "GRAY.A"),
  BLANK(32, "NONE"),
  EQUAL(32, "FILL"),
  EQUAL_ALPHA(32, "FILL.A"),
  BIT16(16, "HIGH"),
  BIT16_ALPHA(16, "HIGH.A"),
  TABLE(8, "I256"),
  TABLE_ALPHA(16, "I256.A"),
  T4096(16, "I4096"),
  T4096_ALPHA(16, "I4096.A");

  public static final ColorFormat[] ALL = values();

  public final String label;
  public final int bitsPerPixel;

  private ColorFormat(int bitsPerPixel, String label) {
    this.label = label;
    this.bitsPerPixel = bitsPerPixel;
  }

  @Override
  public String toString() {
    return Translations.translateWith(SupportedLocale.getDefault(), this.label);
  }

  public int bytesPerRow(int width, int height) {
    // Counts bits for all width*height pixels and rounds up to whole bytes; COLOR at 24 bits with
    // 2×2 pixels gives (96+7)/8 = 12.
    return (this.bitsPerPixel * width * height + 8 - 1) / 8;
  }

  public LocalizedText buildPalette(AbstractBitmap image) {
    // Ordinals 9 and 11 are TABLE and T4096, and 10 and 12 are TABLE_ALPHA and T4096_ALPHA, so
    // reordering the constants changes which branch runs.
    switch (ordinal()) {
      case 9:
      case 11:
        // The size passed to LocalizedText is 256 for TABLE and 4096 for T4096.
        int size = this == TABLE ? 256 : 4096;
        LocalizedText colors = new LocalizedText(size);
        int width = image.getWidth();
        int height = image.getHeight();

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            // Adds one entry per pixel, row by row; these formats take argbAt, while the alpha
            // formats below take rgbAt.
            colors.add(image.argbAt(x, y));
          }
        }

        return colors;
      case 10:
      case 12:
        int alphaSize = this == TABLE_ALPHA ? 256 : 4096;
        LocalizedText rawColors = new LocalizedText(alphaSize);
        int rawWidth = image.getWidth();
        int rawHeight = image.getHeight();

        for (int y = 0; y < rawHeight; y++) {
          for (int x = 0; x < rawWidth; x++) {
            rawColors.add(image.rgbAt(x, y));
          }
        }

        return rawColors;
      // Every non-palette format yields null, so callers must handle a null result.
      default:
        return null;
    }
  }
}
