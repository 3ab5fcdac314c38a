/*
 * Stores a BubbleShape as one byte holding its ordinal, and reads it back by indexing VALUES.
 */
package bubble;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class BubbleShapeSerializer extends Serializer {

  @Override public final Object readObject(
      LookaheadReader in,
      int version) {
    final byte k = in.readByte();
    if (k < BubbleShape.VALUES.length) {
      return BubbleShape.VALUES[k];
    } else {
      // Unknown values fall back to NONE.
      return BubbleShape.NONE;
    }
  }

  @Override public final void writeObject(
      ControlWriter out,
      Object value) {
    // The byte is the declaration index, so reordering BubbleShape constants changes what stored
    // bytes mean.
    out.writeByte((byte)((BubbleShape) value).ordinal());
  }

  @Override public final int version() {
    return 1;
  }
}
