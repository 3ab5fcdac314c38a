/*
 * Writes a Post.SortOrder as one byte holding its ordinal and reads it back by indexing
 * SortOrder.VALUES, so a byte outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package app.posts;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortOrderSerializer extends Serializer<Post.SortOrder> {
  @Override public Post.SortOrder readObject(LookaheadReader reader, int $version) {
    return Post.SortOrder.VALUES[reader.readByte()];
  }

  @Override public void writeObject(ControlWriter writer, Post.SortOrder value) {
    writer.writeByte((byte) value.ordinal());
  }

  @Override public int version() {
    return 1;
  }
}
