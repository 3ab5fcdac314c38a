/*
 * Base for colour filters: toString returns describe, and getTypeId supplies the byte that
 * FilterCodec writes to pick each filter's codec.
 */
package color;

import app.proxy.IpAddress;

public abstract class Filter extends IpAddress {

  public static final NoFilter NONE = new NoFilter();
  public static final FilterCodec FILTER_CODEC = new FilterCodec();

  public Filter() {
    super(1); }

  @Override
  public final String toString() { return describe(); }

  public abstract byte getTypeId();
  public abstract String describe();
}
