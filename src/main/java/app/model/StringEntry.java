/*
 * Pool entry that holds one string and has type ID 0x40. A static block builds an anonymous
 * version-1 serializer that reads and writes only the string itself, without a presence flag or
 * block.
 */
package app.model;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class StringEntry extends PoolEntry {
  public String value;

  static {
    new Serializer() {
      @Override public int version() {
        return 1;
      }

      @Override public Object readObject(LookaheadReader reader, int tag) {
        var obj = new StringEntry();
        obj.value = reader.readString();
        return obj;
      }

      @Override public void writeObject(ControlWriter writer, Object value) {
        var obj = (StringEntry) value;
        writer.writeString(obj.value);
      }
    };
  }

  @Override public final byte typeId() {
    return 0x40;
  }
}
