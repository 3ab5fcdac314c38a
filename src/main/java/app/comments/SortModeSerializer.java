package app.comments;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SortModeSerializer extends Serializer<CommentQuery.SortMode> {
  @Override public CommentQuery.SortMode read(LookaheadReader reader, int $version) {
    return CommentQuery.SortMode.VALUES[reader.readByte()];
  }

  @Override public void write(ControlWriter writer, CommentQuery.SortMode value) {
    writer.writeByte2((byte) value.ordinal());
  }

  @Override public int version() {
    return 1;
  }
}
