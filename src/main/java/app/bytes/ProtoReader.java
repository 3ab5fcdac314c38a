package app.bytes;

import app.lifecycle.Resource;

/**
 * Reads typed values; each read has a matching skip that consumes the same bytes.
 */
public interface ProtoReader extends Resource {
  boolean readBoolean();

  byte readByte();

  char readChar();

  float readFloat();

  int readInt();

  long readLong();

  short readShort();

  byte[] readByteArray();

  String readString();

  /** Skip over a boolean value. */
  void skipBoolean();

  /** Skip over a byte value. */
  void skipByte();

  /** Skip over a char value. */
  void skipChar();

  /** Skip over a short value. */
  void skipShort();

  /** Skip over an int value. */
  void skipInt();

  /** Skip over a long value. */
  void skipLong();

  /** Skip over a float value. */
  void skipFloat();

  /** Skip over a double value. */
  void skipDouble();

  /** Skip over a string value. */
  void skipString();

  /** Skip over a bytes value. */
  void skipBytes();

  /**
   * Narrowed from Resource so callers need not handle a checked exception.
   */
  @Override void close();
}
