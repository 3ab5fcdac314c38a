/*
 * Version-1 serializer for ObjectEntry that reads and writes the type field before the data field,
 * each through its own class's CODEC, with no presence flag or block around them.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.profile.ProfileId;
import app.standings.PlayId;

public final class ObjectEntrySerializer extends Serializer {
  @Override public int version() {
    return 1;
  }

  /**
   * The read order must match writeObject, type first and then data; swapping the order on either
   * side would misalign every later read.
   */
  @Override public Object readObject(LookaheadReader reader, int tag) {
    var obj = new ObjectEntry();
    obj.type = (ProfileId) ProfileId.CODEC.read(reader);
    obj.data = (PlayId) PlayId.CODEC.read(reader);
    return obj;
  }

  @Override public void writeObject(ControlWriter writer, Object value)
      throws IoException {
    var obj = (ObjectEntry) value;
    ProfileId.CODEC.write(writer, obj.type);
    PlayId.CODEC.write(writer, obj.data);
  }
}
