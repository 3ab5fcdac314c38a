/*
 * Pairs a user principal with a key blob and gives both value equality and a binary serializer.
 * KeyBlob compares and hashes by byte content and prints as "pk_" followed by the codec's text
 * form of the bytes. IdentitySerializer frames the key with a presence flag and a one-level block.
 * readObject leaves any field whose flag is false as null.
 */
package app.security;

import account.UserId;
import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import text.codec.HexLowerCodec;

public final class Identity {

  public static final IdentitySerializer SERIALIZER = (
      new IdentitySerializer()
  );

  public static final class KeyBlob {

    static {
      new Serializer() {

        public final int version() {
          return 1;
        }

        public final void writeObject(
            ControlWriter writer,
            Object object
        ) {

          KeyBlob keyBlob = (KeyBlob) object;

          writer.writeBytes(keyBlob.bytes);
        }

        public final Object readObject(
            LookaheadReader reader,
            int version
        ) {

          KeyBlob keyBlob = new KeyBlob();

          keyBlob.bytes = reader.readByteArray();

          return keyBlob;
        }
      };
    }

    public byte[] bytes;

    public final boolean equals(Object object) {

      if (object == null) {
        return false;
      }

      if (object instanceof KeyBlob) {

        KeyBlob keyBlob = (KeyBlob) object;
        // Compares content through ArrayUtil rather than by reference, so two blobs built from
        // separate arrays holding the same bytes are equal.
        return ArrayUtil.arraysEqual(this.bytes, keyBlob.bytes);
      }

      return false;
    }

    public final int hashCode() {
      return ArrayUtil.hash(bytes);
    }

    public final String toString() {
      return "pk_" + HexLowerCodec.INSTANCE.decode(bytes);
    }
  }

  static {
    HexLowerCodec.INSTANCE.encode("e909f05afaf556631c2a8435c9dba400");
  }

  public UserId principal;
  public KeyBlob key;

  public final boolean equals(Object object) {

    if (object == null) {
      return false;
    }

    if (object instanceof Identity) {

      Identity identity = (Identity) object;
      // Both principal and key must be non-null on this object, or this throws
      // NullPointerException.
      return this.principal.equals(identity.principal)
          && (this.key.equals(identity.key));
    }

    return false;
  }

  public final int hashCode() {

    // Has the same precondition as equals: a null principal or key throws.
    return principal.hashCode() ^ key.hashCode();
  }

  public final String toString() {
    return principal.toString();
  }

  public static final class IdentitySerializer extends Serializer {

    public final int version() {
      return 1;
    }

    public final void writeObject(
        ControlWriter writer,
        Object object
    ) throws IoException {

      Identity identity = (Identity) object;

      UserId.SERIALIZER.write(writer, identity.principal);

      // The flag lets readObject tell a missing key from an empty byte array.
      if (identity.key != null) {

        writer.writeBoolean(true);
        writer.beginBlock(1);

        writer.writeBytes(identity.key.bytes);

        writer.writeEnd();
      }
      else {
        writer.writeBoolean(false);
      }
    }

    public final Object readObject(
        LookaheadReader reader,
        int version
    ) {

      Identity identity = new Identity();

      // Each field is optional, and it stays null when its flag is false.
      if (reader.readBoolean()) {

        reader.beginBlock(1);
        identity.principal = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
        reader.endBlock();
      }

      if (reader.readBoolean()) {

        reader.beginBlock(1);
        identity.key = new KeyBlob();
        identity.key.bytes = reader.readByteArray();
        reader.endBlock();
      }

      return identity;
    }
  }
}
