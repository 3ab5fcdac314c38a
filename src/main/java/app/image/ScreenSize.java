/*
 * Lists preset screen sizes, each with a label, a description, a logical width and height, and a
 * pixel width and height. The four-argument constructor copies the logical size into the pixel
 * size. Only the three 50% presets have pixel dimensions twice their logical ones, for example
 * 1104×621 against 2208×1242.
 */
package app.image;

import app.city.ConstantNames;

public enum ScreenSize {
  SIZE_520x820("X-WVGA", "Mini Portrait+, *Phone", 520, 820),
  SIZE_800X480("WVGA", "Mini Landscape, *Phone", 800, 480),
  SIZE_1280X720("HD 720", "YouTube 720p, Desktop, Desktop/Steam, Android Table", 1280, 720),
  SIZE_1104X621AT2X("X-iPhone5.5[50%]", "Screenshot iPhone 5.5\" @ 50%",
      1104, 621, 2208, 1242),
  SIZE_1344x621AT2X("X-iPhone6.5[50%]", "Screenshot iPhone 6.5\" @ 50%",
      1344, 621, 2688, 1242),
  SIZE_1366x1024AT2X("X-iPad12.9[50%]", "Screenshot iPad 12.9\" @ 50%",
      1366, 1024, 2732, 2048);

  public static final ScreenSize[] ALL = values();
  public final String label;
  public final String description;
  public final int width;
  public final int height;
  public final int pixelWidth;
  public final int pixelHeight;

  private ScreenSize(String label, String description, int width, int height) {
    // The first three presets use this form, so their pixelWidth and pixelHeight equal width and
    // height.
    this(label, description, width, height, width, height);
  }

  private ScreenSize(String label, String description, int width, int height, int pixelWidth, int pixelHeight) {
    this.label = label;
    this.description = description;
    this.width = width;
    this.height = height;
    this.pixelWidth = pixelWidth;
    this.pixelHeight = pixelHeight;
  }

  public String describe() {
    // Uses the logical size, not the pixel size; SIZE_800X480 gives "WVGA @ 800x480".
    return this.label + " @ " + this.width + "x" + this.height;
  }

  @Override
  public String toString() {
    return ConstantNames.appendBoth(new StringBuilder().append(this.describe()).append(" ("), this.description, ")");
  }
}
