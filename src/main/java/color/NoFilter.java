/*
 * Identity filter with type id 0, which FilterCodec encodes as the type byte alone.
 */
package color;

public final class NoFilter extends Filter {
  @Override
  public final int transform(int color) {
    return color; }

  @Override
  public final byte getTypeId() {
    return 0; }

  @Override
  public final String describe() {
    return "filter-" + "none"; }
}
