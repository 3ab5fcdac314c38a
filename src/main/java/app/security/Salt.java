package app.security;

import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import text.codec.HexLowerCodec;

/**
 * The salt a service gives its clients for their auth headers; equal when the bytes are equal.
 */
public final class Salt {

  public static final SaltSerializer SERIALIZER = new SaltSerializer();

  /**
   * A salt of no bytes, for services configured without one.
   */
  public static final Salt EMPTY = new Salt(new byte[0]);

  public byte[] bytes;

  public Salt() {
  }

  public Salt(final byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public boolean equals(final Object object) {
    return object instanceof Salt && ArrayUtil.arraysEqual(this.bytes, ((Salt) object).bytes);
  }

  @Override
  public int hashCode() {
    return ArrayUtil.hash(this.bytes);
  }

  public String toHexString() {
    return HexLowerCodec.INSTANCE.decode(this.bytes);
  }

  /**
   * Prefix ahead of the hex digits in a salt's text form; readers skip its three characters.
   */
  public static final String PREFIX = "sa_";

  /**
   * The salt as text: the three-character prefix followed by lowercase hex, as room and ledger
   * texts give it.
   */
  public String encode() {
    return PREFIX + toHexString();
  }

  /**
   * Writes the salt bytes alone.
   */
  public static final class SaltSerializer extends Serializer<Salt> {

    @Override
    public int version() {
      return 1;
    }

    @Override
    public void writeObject(final ControlWriter writer, final Salt salt) throws IoException {
      writer.writeBytes(salt.bytes);
    }

    @Override
    public Salt readObject(final LookaheadReader reader, final int version) {
      return new Salt(reader.readByteArray());
    }
  }
}
