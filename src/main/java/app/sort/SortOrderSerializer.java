/*
 * Encodes a SortOrder as one byte holding its ordinal and decodes it by indexing SortOrder.ALL.
 */
package app.sort;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.UncheckedException;
import app.loader.Serializer;

public final class SortOrderSerializer extends Serializer {
  @Override public int version() {
    return 1;
  }

  @Override public Object readObject(LookaheadReader reader, int tag) {
    int index = reader.readByte();
    // Indices outside 0 to 2 throw; byte 3 fails because ALL holds only TIME, NAME and SIZE, and
    // byte 0xFF becomes -1 when widened to int and is rejected too.
    if (index < 0 || index >= SortSettings.SortOrder.ALL.length) {
      throw new UncheckedException("Unknown sort order: " + index);
    }
    return SortSettings.SortOrder.ALL[index];
  }

  @Override public void writeObject(ControlWriter writer, Object obj) {
    // The written byte is the ordinal, so reordering the enum constants changes what existing
    // bytes decode to.
    writer.writeByte((byte) ((SortSettings.SortOrder) obj).ordinal());
  }
}
