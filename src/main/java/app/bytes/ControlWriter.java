package app.bytes;

/**
 * Prefixes every value with a one-byte type tag readable by LookaheadReader.
 */
public class ControlWriter implements ProtoWriter {
  public final ProtoWriter delegate;

  static {
    // Makes sure ByteOutput is initialized before any writer.
    int defaultValue = ByteOutput.zero;
  }

  public ControlWriter(ProtoWriter delegate) {
    this.delegate = delegate;
  }

  /**
   * Writes a presence flag first; null is written as a single false.
   */
  public final void writeNullableBoolean(Boolean value) {
    if (value != null) {
      writeBoolean(true);
      writeBoolean(value);
      return;
    }
    writeBoolean(false);
  }

  public final void writeNullableLong(Long value) {
    if (value != null) {
      writeBoolean(true);
      writeLong(value.longValue());
      return;
    }
    writeBoolean(false);
  }

  // Each value is preceded by a one-byte type tag.
  @Override public final void writeBoolean(boolean value) {
    delegate.writeByte((byte) 1);
    delegate.writeBoolean(value);
  }

  @Override public final void writeByte(byte value) {
    delegate.writeByte((byte) 2);
    delegate.writeByte(value);
  }

  /** Same as writeByte: a byte value preceded by its type tag. */
  public final void writeByte2(byte value) {
    writeByte(value);
  }

  @Override public final void writeChar(char value) {
    delegate.writeByte((byte) 3);
    delegate.writeChar(value);
  }

  @Override public final void writeShort(short value) {
    delegate.writeByte((byte) 4);
    delegate.writeShort(value);
  }

  /** Starts a block with the given id, stored in one byte when it fits. */
  public final void beginBlock(int val) {
    ProtoWriter delegate = this.delegate;
    // Ids in the byte range use tag 80 and one byte, e.g. 100 takes 2 bytes; others use tag 16 and
    // 5 bytes.
    if (val < -128 || (val > 127)) {
      delegate.writeByte((byte) 16);
      delegate.writeInt(val);
    } else {
      delegate.writeByte((byte) 80);
      delegate.writeByte((byte) val);
    }
  }

  /** Writes the limit for the following values, stored in one byte when it fits. */
  public final void writeLimit(int val) {
    ProtoWriter delegate = this.delegate;
    // Same size choice as beginBlock, using tag 64 for a byte and 48 for an int.
    if (val < -128 || (val > 127)) {
      delegate.writeByte((byte) 48);
      delegate.writeInt(val);
    } else {
      delegate.writeByte((byte) 64);
      delegate.writeByte((byte) val);
    }
  }

  @Override public final void writeInt(int value) {
    delegate.writeByte((byte) 5);
    delegate.writeInt(value);
  }

  @Override public final void writeLong(long value) {
    delegate.writeByte((byte) 6);
    delegate.writeLong(value);
  }

  @Override public final void writeFloat(float value) {
    delegate.writeByte((byte) 7);
    delegate.writeFloat(value);
  }

  @Override public final void writeBytes(byte[] value) {
    delegate.writeByte((byte) 10);
    delegate.writeBytes(value);
  }

  @Override public final void writeString(String value) {
    delegate.writeByte((byte) 9);
    delegate.writeString(value);
  }

  /**
   * Close tag 32, which ends the block opened by the last unmatched beginBlock.
   */
  public final void writeEnd() {
    delegate.writeByte((byte) 32);
  }

  @Override public void flush() {
    delegate.flush();
  }

  @Override public void close() {
    delegate.close();
  }

  @Override public final String toString() {
    return delegate.toString();
  }
}
