/*
 * Applies the sepia matrix to each pixel: each output channel is a weighted sum of red, green and
 * blue, truncated and capped at 255, with alpha copied unchanged.
 */
package color;

/**
 * Turns each colour into its sepia tone, keeping alpha; it has no settings.
 */
public final class SepiaFilter extends Filter {
  public static final SepiaCodec SERIALIZER = new SepiaCodec();

  @Override
  public final int transform(int color) {
    final int r = (color >> 16) & 0xFF;
    final int g = (color >> 8) & 0xFF;
    final int b = color & 0xFF;
    // The cap matters for bright input: white sums to about 344, 306 and 238, giving (255, 255,
    // 238).
    final int sr = Math.min(255, (int) (0.393f * r + 0.769f * g + 0.189f * b));
    final int sg = Math.min(255, (int) (0.349f * r + 0.686f * g + 0.168f * b));
    final int sb = Math.min(255, (int) (0.272f * r + 0.534f * g + 0.131f * b));
    return (color & 0xFF000000) | (sr << 16) | (sg << 8) | sb; }

  @Override
  public final byte getTypeId() {
    return 3; }

  @Override
  public final String describe() {
    return "filter-" + "sepia"; }
}
