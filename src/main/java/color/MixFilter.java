package color;

/**
 * Scales each colour's alpha by a fraction from 0 to 1; FilterCodec does not store it.
 */
public final class MixFilter extends Filter {
  public final float mix;

  public MixFilter(float mix) {
    this.mix = mix; }

  @Override
  public final int transform(int color) {
    return ((int) ((color >>> 24) * this.mix) << 24) | (color & 0xFFFFFF); }

  @Override
  public final byte getTypeId() {
    return 4; }

  @Override
  public final String describe() {
    return "filter-" + "mix" + "(" + this.mix + ")"; }
}
