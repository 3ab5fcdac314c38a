/*
 * Encodes primitives, strings and byte arrays into a ring buffer in big-endian order, the layout
 * BufferReader decodes. A string goes out as an int count of UTF-16 units followed by two bytes
 * per unit, and an array as an int length plus raw bytes. A null string or array is written as
 * length -1. Nothing is held back locally, so flush and close do nothing.
 */
package app.bytes;

import app.log2.Log2;
import app.store2.ByteRingBuffer;

public final class BufferWriter implements ProtoWriter {
  public final ByteRingBuffer out;

  public BufferWriter(ByteRingBuffer buffer) {
    this.out = buffer;
    // Output must start at the head of a fresh message, because leftover bytes would be read as
    // part of it, so any existing data is dropped with a warning.
    if (buffer.size > 0) {
      Log2.warn("Buffer should be empty but has data (we clean it now).");
      buffer.clear();
    }
  }

  @Override public final void writeByte(byte value) {
    out.write(value);
  }

  @Override public final void writeChar(char value) {
    ByteRingBuffer buf = out;
    buf.write((byte) ((value >>> 8) & 0xFF));
    buf.write((byte) ((value >>> 0) & 0xFF));
  }

  @Override public final void writeShort(short value) {
    ByteRingBuffer buf = out;
    buf.write((byte) ((value >>> 8) & 0xFF));
    buf.write((byte) ((value >>> 0) & 0xFF));
  }

  @Override public final void writeInt(int value) {
    ByteRingBuffer buf = out;
    buf.write((byte) ((value >>> 24) & 0xFF));
    buf.write((byte) ((value >>> 16) & 0xFF));
    buf.write((byte) ((value >>> 8) & 0xFF));
    buf.write((byte) ((value >>> 0) & 0xFF));
  }

  @Override public final void writeLong(long value) {
    ByteRingBuffer buf = out;
    buf.write((byte) ((value >>> 56) & 0xFF));
    buf.write((byte) ((value >>> 48) & 0xFF));
    buf.write((byte) ((value >>> 40) & 0xFF));
    buf.write((byte) ((value >>> 32) & 0xFF));
    buf.write((byte) ((value >>> 24) & 0xFF));
    buf.write((byte) ((value >>> 16) & 0xFF));
    buf.write((byte) ((value >>> 8) & 0xFF));
    buf.write((byte) ((value >>> 0) & 0xFF));
  }

  @Override public final void writeFloat(float value) {
    // Raw bits keep NaN payloads intact, and BufferReader rebuilds the float with intBitsToFloat.
    writeInt(Float.floatToRawIntBits(value));
  }

  @Override public final void writeBoolean(boolean value) {
    out.write(value ? (byte) 1 : (byte) 0);
  }

  @Override public final void writeString(String value) {
    if (value != null) {
      int length = value.length();
      // For "hi" the bytes are 00 00 00 02, then 00 68, then 00 69.
      writeInt(length);
      for (int i = 0; i < length; ++i) {
        writeChar(value.charAt(i));
      }
    } else {
      writeInt(-1);
    }
  }

  @Override public final void writeBytes(byte[] value) {
    if (value != null) {
      int length = value.length;
      writeInt(length);
      for (int i = 0; i < length; ++i) {
        writeByte(value[i]);
      }
    } else {
      writeInt(-1);
    }
  }

  @Override public final void flush() {}
  @Override public final void close() {}
}
