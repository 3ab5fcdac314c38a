/*
 * Writes a SortMode as one byte holding its ordinal and reads it back by indexing SortMode.VALUES,
 * so a byte outside 0 to 1 throws ArrayIndexOutOfBoundsException.
 */
package app.comments;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortModeSerializer extends Serializer<CommentQuery.SortMode> {
  @Override public CommentQuery.SortMode readObject(LookaheadReader reader, int $version) {
    return CommentQuery.SortMode.VALUES[reader.readByte()];
  }

  @Override public void writeObject(ControlWriter writer, CommentQuery.SortMode value) {
    writer.writeByte((byte) value.ordinal());
  }

  @Override public int version() {
    return 1;
  }
}
