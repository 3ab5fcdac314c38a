/*
 * Sink for typed values: BufferWriter writes them raw in big-endian order, and ControlWriter puts
 * a type byte before each.
 */
package app.bytes;

import app.lifecycle.Resource;

public interface ProtoWriter extends Resource {
  void writeByte(byte value);
  void writeChar(char value);
  void writeShort(short value);
  void writeInt(int value);
  void writeLong(long value);
  void writeFloat(float value);
  void writeBoolean(boolean value);
  void writeString(String value);
  void writeBytes(byte[] value);
  void flush();
  @Override void close();
}
