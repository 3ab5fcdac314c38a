/*
 * Writes a TailStyle as one byte holding its ordinal and reads it back by indexing
 * TailStyle.VALUES.
 */
package bubble;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class TailStyleSerializer
    extends Serializer {

  @Override public final Object readObject(
      LookaheadReader in,
      int version) {
    final byte k = in.readByte();
    // Codes 0 and 1 map directly to NEEDLE and BUBBLE; larger codes take the fallback.
    if (k < TailStyle.VALUES.length) {
      return TailStyle.VALUES[k];
    } else {
      // Unknown values fall back to NEEDLE.
      return TailStyle.NEEDLE;
    }
  }

  @Override public final void writeObject(
      ControlWriter out,
      Object value) {
    out.writeByte((byte)((TailStyle) value).ordinal());
  }

  @Override public final int version() {
    return 1;
  }

}
