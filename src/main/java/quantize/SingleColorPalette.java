/*
 * A palette holding exactly one colour, whose size is always one and where only index zero returns
 * that colour.
 */
package quantize;

import color.Palette;

/**
 * A palette of one colour, as built for a 1x1 image.
 */
public final class SingleColorPalette extends Palette {

  public final int color;

  public SingleColorPalette(final int color) {
    this.color = color; }

  public static SingleColorPalette forColor(final int argb) {
    return new SingleColorPalette(argb); }

  @Override
  public final int size() {
    return 1; }

  @Override
  public final int getColor(final int elemIndex) {
    // Negative indexes fail here too, since every index except zero throws.
    if (elemIndex != 0) {
      throw new IndexOutOfBoundsException("Index " + elemIndex + " in a palette of one colour."); }
    return this.color; }
}
