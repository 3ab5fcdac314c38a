/*
 * Reads and writes any PoolEntry by a leading type-ID byte that picks the variant. On read, IDs
 * 0x10, 0x20 and 0x40 each expect a presence boolean and then one block holding a long, a
 * type/data pair, or a string. ID 0x00 has no body and reads back as the shared DummyEntry
 * instance. On write, 0x10 and 0x40 emit the flag and block inline, while 0x20 delegates to
 * ObjectEntry's serializer.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.log2.Log2;
import app.loader.Serializer;
import app.profile.ProfileId;
import app.standings.PlayId;

public final class PoolEntrySerializer extends Serializer {
  @Override public int version() {
    return 1;
  }

  @Override public Object readObject(LookaheadReader reader, int tag) {
    PoolEntry obj;
    // The ID is read first because it decides how many of the following bytes belong to this
    // entry.
    byte id = reader.readByte();
    switch (id) {
      case 0x00: obj = DummyEntry.INSTANCE; break;
      case 0x10: {
        // A false presence flag leaves obj null, so this read can return null instead of an entry;
        // cases 0x20 and 0x40 behave the same way.
        obj = null;
        if (reader.readBoolean()) {
          reader.beginBlock(1);
          LongEntry entry = new LongEntry();
          obj = entry;
          entry.value = reader.readLong();
          reader.endBlock();
        }
        break;
      }
      case 0x20: {
        obj = null;
        if (reader.readBoolean()) {
          reader.beginBlock(1);
          ObjectEntry entry = new ObjectEntry();
          obj = entry;
          entry.type = (ProfileId) ProfileId.CODEC.read(reader);
          entry.data = (PlayId) PlayId.CODEC.read(reader);
          reader.endBlock();
        }
        break;
      }
      case 0x40: {
        obj = null;
        if (reader.readBoolean()) {
          reader.beginBlock(1);
          StringEntry entry = new StringEntry();
          obj = entry;
          entry.value = reader.readString();
          reader.endBlock();
        }
        break;
      }
      // Unknown IDs, for example 0x30, log a warning and return DummyEntry.INSTANCE instead of
      // throwing.
      default:
        // unknown entry types are replaced by the dummy entry
        Log2.warn("Version not up-do-date; using dummy "
            + "for pool entry ID " + (int) id + ".");
        obj = DummyEntry.INSTANCE;
    }
    return obj;
  }

  @Override public void writeObject(ControlWriter writer, Object value)
      throws IoException {
    var obj = (PoolEntry) value;
    // The byte comes from the entry's own typeId, so a subclass returning an unlisted ID has its
    // byte written before the default branch throws.
    byte id = obj.typeId();
    writer.writeByte(id);
    switch (id) {
      // Dummy entries consist of the ID byte alone.
      case 0x00: break;
      case 0x10: {
        // Presence is written as true, because obj has already been dereferenced by typeId and is
        // non-null here.
        writer.writeBoolean(true);
        writer.beginBlock(1);
        writer.writeLong(((LongEntry) obj).value);
        writer.writeEnd();
        break;
      }
      case 0x20: ObjectEntry.SERIALIZER.write(writer, (ObjectEntry) obj); break;
      case 0x40: {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        writer.writeString(((StringEntry) obj).value);
        writer.writeEnd();
        break;
      }
      default: throw new UncheckedException("Class not serializable: " + obj);
    }
  }
}
