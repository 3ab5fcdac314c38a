/*
 * Adjusts a colour by loading it into an HsvColor, calling adjust with the four bounds fields in
 * order, and converting the result back to ARGB. Null bounds make transform return its input
 * unchanged and make describe print empty parentheses. A single converter instance is reused and
 * overwritten by every transform call.
 */
package color;

public final class HsbaFilter extends Filter {
  public static final HsbaCodec CODEC = new HsbaCodec();

  public final ColorOffset bounds;
  public final HsvColor converter;

  public HsbaFilter(ColorOffset tuple) {
    this.bounds = tuple;
    this.converter = new HsvColor();
  }

  @Override
  public final int transform(int color) {
    if (bounds == null) {
      return color;
    }
    this.converter.setArgb(color);
    this.converter.adjust(bounds.first, bounds.second, bounds.third,
        bounds.fourth);
    return this.converter.toArgb();
  }

  @Override
  public final byte getTypeId() {
    byte id = 2;
    return id;
  }

  @Override
  public final String describe() {
    return "filter-" + "hsba" + "(" + (this.bounds == null ? "" : this.bounds.format())
        + ")";
  }
}
