/*
 * Encodes an HsbaFilter as a presence flag followed, when bounds exist, by a block of four floats
 * in the order first, second, third, fourth. Reading consumes the same sequence and builds the
 * filter with null bounds when the flag is false.
 */
package color;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class HsbaCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final Object readObject(LookaheadReader src, int subLen) {
    Object codec = HsbaFilter.CODEC;
    ColorOffset tuple;
    if (src.readBoolean()) {
      src.beginBlock(1);
      float h = src.readFloat();
      float s = src.readFloat();
      float b1 = src.readFloat();
      float a = src.readFloat();
      tuple = new ColorOffset(h, s, b1, a);
      src.endBlock();
    } else {
      // A null tuple makes the resulting filter return every colour unchanged.
      tuple = null;
    }
    return new HsbaFilter(tuple); }

  @Override
  public final void writeObject(ControlWriter dst, Object filter) {
    ColorOffset tuple = ((HsbaFilter) filter).bounds;
    if (tuple != null) {
      dst.writeBoolean(true);
      dst.beginBlock(1);
      dst.writeFloat(tuple.first);
      dst.writeFloat(tuple.second);
      dst.writeFloat(tuple.third);
      dst.writeFloat(tuple.fourth);
      dst.writeEnd();
    } else {
      dst.writeBoolean(false);
    }
  }
}
