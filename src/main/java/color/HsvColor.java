/*
 * Holds a mutable colour in HSV form: setArgb splits a packed ARGB int into the four fields,
 * adjust and setValue change them within range, and toArgb packs them back. The fields are public
 * and unchecked, so toArgb wraps the hue and clamps each channel itself.
 */
package color;

/**
 * A colour as hue, saturation, value and alpha, each from 0 to 1; converts to and from ARGB.
 */
public final class HsvColor {
  public float hue;
  public float saturation;
  public float value;
  public float alpha;

  public HsvColor() {
  }

  public HsvColor(int argb) {
    setArgb(argb);
  }

  public final void setArgb(int argb) {
    final float r = ((argb >>> 16) & 0xFF) / 255.0F;
    final float g = ((argb >>> 8) & 0xFF) / 255.0F;
    final float b = (argb & 0xFF) / 255.0F;
    // The unsigned shift keeps alpha 0xFF at 1 rather than turning it negative.
    this.alpha = (argb >>> 24) / 255.0F;
    final float max = Math.max(r, Math.max(g, b));
    final float min = Math.min(r, Math.min(g, b));
    final float delta = max - min;
    this.value = max;
    // Black has max 0, so saturation becomes 0 instead of dividing by zero.
    this.saturation = max > 0.0F ? delta / max : 0.0F;
    if (delta == 0.0F) {
      this.hue = 0.0F;
    } else {
      float h;
      // The largest channel picks a third of the circle; pure green (0,1,0) gives h = 2 + 0 = 2,
      // and 2 / 6 ≈ 0.333.
      if (max == r) {
        h = (g - b) / delta;
      } else if (max == g) {
        h = 2.0F + (b - r) / delta;
      } else {
        h = 4.0F + (r - g) / delta;
      }
      h /= 6.0F;
      // A red-led colour with b > g gives a negative h; magenta (1,0,1) gives -1/6, wrapped to
      // 5/6.
      this.hue = h < 0.0F ? h + 1.0F : h;
    }
  }

  public final int toArgb() {
    // Taking off the floor keeps any hue in [0,1); 1.25 becomes 0.25, so h = 1.5, sector 1, f =
    // 0.5.
    final float h = (this.hue - (float) Math.floor(this.hue)) * 6.0F;
    final int sector = (int) h;
    final float f = h - sector;
    final float v = this.value;
    final float p = v * (1.0F - this.saturation);
    final float q = v * (1.0F - this.saturation * f);
    final float t = v * (1.0F - this.saturation * (1.0F - f));
    float r;
    float g;
    float b;
    switch (sector) {
      case 0: r = v; g = t; b = p; break;
      case 1: r = q; g = v; b = p; break;
      case 2: r = p; g = v; b = t; break;
      case 3: r = p; g = q; b = v; break;
      case 4: r = t; g = p; b = v; break;
      // Sector 5 lands here.
      default: r = v; g = p; b = q; break;
    }
    // channel clamps each part and rounds it to 0..255 before packing.
    return (channel(this.alpha) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
  }

  public final void setValue(float value) {
    this.value = clamp(value);
  }

  /**
   * Adds the four offsets; the hue wraps around, the other parts stay between 0 and 1.
   */
  public final void adjust(float hue, float saturation, float value, float alpha) {
    final float h = this.hue + hue;
    // Wraps instead of clamping: 0.9 + 0.2 = 1.1 becomes 0.1, and -0.3 becomes 0.7.
    this.hue = h - (float) Math.floor(h);
    this.saturation = clamp(this.saturation + saturation);
    this.value = clamp(this.value + value);
    this.alpha = clamp(this.alpha + alpha);
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof HsvColor)) {
      return false;
    }
    final HsvColor that = (HsvColor) other;
    return this.hue == that.hue && this.saturation == that.saturation && this.value == that.value
        && this.alpha == that.alpha;
  }

  @Override
  public final int hashCode() {
    int h = Float.floatToIntBits(this.hue);
    h = 31 * h + Float.floatToIntBits(this.saturation);
    h = 31 * h + Float.floatToIntBits(this.value);
    return 31 * h + Float.floatToIntBits(this.alpha);
  }

  private static float clamp(float part) {
    return part < 0.0F ? 0.0F : (part > 1.0F ? 1.0F : part);
  }

  private static int channel(float part) {
    return Math.round(clamp(part) * 255.0F);
  }
}
