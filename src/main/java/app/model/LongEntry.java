/*
 * Pool entry that holds one long value and has type ID 0x10. A static block builds an anonymous
 * version-1 serializer that reads and writes only the raw long, with no presence flag or block
 * around it.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class LongEntry extends PoolEntry {
  public long value;

  static {
    new Serializer() {
      @Override public int version() {
        return 1;
      }

      @Override public Object readObject(LookaheadReader reader, int tag) {
        var obj = new LongEntry();
        obj.value = reader.readLong();
        return obj;
      }

      @Override public void writeObject(ControlWriter writer, Object value) {
        var obj = (LongEntry) value;
        writer.writeLong(obj.value);
      }
    };
  }

  @Override public final byte typeId() {
    return 0x10;
  }
}
