/*
 * Decodes big-endian primitives, strings and byte arrays from a byte source, reading the layout
 * that BufferWriter produces. Each read pulls bytes from the wrapped source in order, so
 * multi-byte values rely on Java evaluating the added operands left to right. Strings and arrays
 * are a four-byte length followed by the payload, with -1 marking null. The skip methods consume
 * the same widths without decoding.
 */
package app.bytes;

public final class BufferReader extends DelegatingByteSource<BufferReader> implements ProtoReader {
  public BufferReader(ByteSource in) {
    super(in);
  }

  /**
   * Wraps the delegate's readiness callback so that the continuation receives this decoder rather
   * than the inner source.
   */
  @Override public final void whenReady(Continuation<BufferReader> continuation) {
    Continuation<ByteSource> wrapped = new Continuation<ByteSource>() {
      @Override
      public final void resume(ByteSource in) {
        continuation.resume(BufferReader.this);
      }
    };
    delegate.whenReady(wrapped);
  }

  @Override public final boolean readBoolean() {
    return read() != 0;
  }

  @Override public final byte readByte() {
    return read();
  }

  @Override public final char readChar() {
    // Masking with 0xFF stops sign extension, so the bytes 0x12 and 0xAB give 0x12AB and not a
    // negative intermediate.
    return (char) (
        ((read() & 0xFF) <<  8) +
        ((read() & 0xFF) <<  0));
  }

  @Override public final short readShort() {
    return (short) (
        ((read() & 0xFF) <<  8) +
        ((read() & 0xFF) <<  0));
  }

  @Override public final int readInt() {
    return
        ((read() & 0xFF) << 24) +
        ((read() & 0xFF) << 16) +
        ((read() & 0xFF) <<  8) +
        ((read() & 0xFF) <<  0);
  }

  @Override public final long readLong() {
    // The top byte needs no mask because shifting by 56 pushes any sign-extended bits out of the
    // long.
    return
        ((long)(read()) << 56) +
        ((long)(read() & 0xFF) << 48) +
        ((long)(read() & 0xFF) << 40) +
        ((long)(read() & 0xFF) << 32) +
        ((long)(read() & 0xFF) << 24) +
        ((read() & 0xFF) << 16) +
        ((read() & 0xFF) <<  8) +
        ((read() & 0xFF) <<  0);
  }

  @Override public final float readFloat() {
    return Float.intBitsToFloat(readInt());
  }

  @Override public final byte[] readByteArray() {
    int length = readInt();

    if (length >= 0) {
      return readBytes(length);
    }
    return null;
  }

  @Override public final String readString() {
    int length = readInt();

    if (length >= 0) {
      // Each char takes two bytes, so at most size()/2 chars can still arrive. Capping the
      // capacity keeps a huge bogus length from allocating a huge buffer up front.
      StringBuilder buf = new StringBuilder(Math.max(0, Math.min(length, size() / 2)));
      for (int i = 0; i < length; ++i) {
        buf.append(readChar());
      }
      return buf.toString();
    }
    return null;
  }

  @Override public final void skipBoolean() {
    skip(1);
  }

  @Override public final void skipByte() {
    skip(1);
  }

  @Override public final void skipChar() {
    skip(2);
  }

  @Override public final void skipShort() {
    skip(2);
  }

  @Override public final void skipInt() {
    skip(4);
  }

  @Override public final void skipLong() {
    skip(8);
  }

  @Override public final void skipFloat() {
    skip(4);
  }

  @Override public final void skipDouble() {
    skipLong();
  }

  @Override public final void skipString() {
    int length = readInt();

    // Lengths of 0 and -1 (null) have no payload. Otherwise each char is two bytes, so a length of
    // 3 skips 6 bytes.
    if (length > 0) {
      skip(length * 2);
    }
  }

  @Override public final void skipBytes() {
    int length = readInt();

    if (length > 0) {
      skip(length);
    }
  }
}
