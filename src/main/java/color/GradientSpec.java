package color;

import app.gradient.ConstantMapper;
import app.gradient.LinearMapper;
import app.gradient.Mapper;

/**
 * A two-colour fill running from top to bottom; equal colours give a plain fill.
 */
public final class GradientSpec {
  public static final GradientSpecSerializer SERIALIZER = new GradientSpecSerializer();

  /** The ARGB colour at the top. */
  public final int startColor;

  /** The ARGB colour at the bottom. */
  public final int endColor;

  public GradientSpec(final int startColor, final int endColor) {
    this.startColor = startColor;
    this.endColor = endColor; }

  /**
   * The paint for this fill, in units relative to the filled area.
   */
  public final Mapper createPaint() {
    if (this.startColor == this.endColor) {
      return ConstantMapper.of(this.startColor); }
    return LinearMapper.createRelative(0f, 0f, 0f, 1f, this.startColor, this.endColor); }
}
