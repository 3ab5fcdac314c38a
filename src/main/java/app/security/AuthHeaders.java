package app.security;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import java.security.MessageDigest;

/**
 * Headers that open every request to a service: the principal, and its key hashed together with
 * the service's salt, so the key itself never travels.
 */
public final class AuthHeaders {

  public static final HeaderSerializer HEADER_WRITER = new HeaderSerializer();

  public final UserId principal;
  public final byte[] proof;

  public AuthHeaders(final UserId principal, final byte[] proof) {
    this.principal = principal;
    this.proof = proof;
  }

  /**
   * SHA-256 over the salt followed by the key bytes; an identity without a key gives no proof.
   */
  public static AuthHeaders of(final Identity identity, final Salt salt) {
    if (identity.key == null) {
      return new AuthHeaders(identity.principal, null);
    }
    try {
      final MessageDigest digest = MessageDigest.getInstance("SHA-256");
      if (salt != null && salt.bytes != null) {
        digest.update(salt.bytes);
      }
      digest.update(identity.key.bytes);
      return new AuthHeaders(identity.principal, digest.digest());
    } catch (final Exception e) {
      throw new UncheckedException(e);
    }
  }

  /**
   * Writes the principal, then the proof as a flag and its bytes.
   */
  public static final class HeaderSerializer extends Serializer<AuthHeaders> {

    @Override
    public int version() {
      return 1;
    }

    @Override
    public void writeObject(final ControlWriter writer, final AuthHeaders headers) throws IoException {
      UserId.SERIALIZER.write(writer, headers.principal);
      if (headers.proof != null) {
        writer.writeBoolean(true);
        writer.writeBytes(headers.proof);
      } else {
        writer.writeBoolean(false);
      }
    }

    @Override
    public AuthHeaders readObject(final LookaheadReader reader, final int version) {
      final UserId principal = (UserId) UserId.SERIALIZER.read(reader);
      final byte[] proof = reader.readBoolean() ? reader.readByteArray() : null;
      return new AuthHeaders(principal, proof);
    }
  }
}
