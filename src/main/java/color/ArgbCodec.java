/*
 * Serializes an ArgbFilter as a single int holding its argb value, and reads that int back into a
 * new ArgbFilter, under format version 1.
 */
package color;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ArgbCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final Object readObject(LookaheadReader src, int subLen) {
    int argb = src.readInt();
    return new ArgbFilter(argb); }

  @Override
  public final void writeObject(ControlWriter dst, Object argb) {
    dst.writeInt(((ArgbFilter) argb).argb); }
}
