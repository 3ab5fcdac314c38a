/*
 * A filter that stores one fixed ARGB int and passes it to ArrayUtil.combine together with each
 * incoming colour. Its type id 1 makes FilterCodec route it to CODEC.
 */
package color;

import app.account.ArrayUtil;

public final class ArgbFilter extends Filter {
  public static final ArgbCodec CODEC = new ArgbCodec();

  public final int argb;

  public ArgbFilter(int argb) {
    this.argb = argb; }

  @Override
  public final int transform(int color) {
    return ArrayUtil.combine(color, this.argb); }

  @Override
  public final byte getTypeId() {
    return 1; }

  @Override
  public final String describe() {
    return "filter-" + "argb" + "(" + ArrayUtil.formatColor(this.argb, true, true) + ")"; }
}
