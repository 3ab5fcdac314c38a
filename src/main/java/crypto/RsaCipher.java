/*
 * Holds an RSA public key decoded from a text key. It raises byte arrays to the key's exponent
 * modulo its modulus and prefixes the result with the input length.
 */
package crypto;

import app.account.ArrayUtil;

import app.error.UncheckedException;

import app.session.StringDecoder;

import app.ids.Pair;

import java.math.BigInteger;

public final class RsaCipher {
  public final Pair publicKey;
  public final byte[] data;

  public RsaCipher(final String key) {
    // After the first nine characters, the decoded bytes hold a two-byte big-endian length, then
    // that many exponent bytes, then the modulus bytes to the end. A length of 3 puts the exponent
    // at offsets 2 to 4 and the modulus from offset 5 onward.
    data = StringDecoder.decode(key.substring(9));
    final int sz1 = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
    final var mod1 = new byte[sz1];
    System.arraycopy(data, 2, mod1, 0, sz1);
    final var mod0 = new byte[data.length - sz1 - 2];
    for (int i = 0; i < mod0.length; i++) {
      mod0[i] = data[i + 2 + sz1];
    }
    publicKey = new Pair(new BigInteger(mod0), new BigInteger(mod1));
  }

  /**
   * @param plaintextSequence raw
   * @return raw
   */
  public final byte[] encrypt(final byte[] plaintextSequence) {
    // Input is capped at 256 - 11 = 245 bytes. Empty input returns the shared empty array, with no
    // length header.
    final var msgSize = plaintextSequence.length;
    // Packet too big for RSA:
    if (msgSize > (2048/8) - 11) {
      throw new UncheckedException("RSA: too many bytes to encrypt: " + msgSize + " (max="+((2048/8) - 11)+")");
    }
    if (msgSize == 0) {
      return ArrayUtil.EMPTY_BYTES;
    }
    byte[] raw = plaintextSequence;
    {
      // Special BigInteger Modulo
      var z = publicKey;
      var plaintext = new BigInteger(1, raw);
      {
        var exp = (BigInteger) z.second;
        var mod = (BigInteger) z.first;
        plaintext = plaintext.modPow(exp, mod);
      }
      // The result is converted to its minimal big-endian bytes by filling bits from the last byte
      // backwards. A zero result still gets one byte, since (0 - 1) / 8 + 1 = 1.
      var bitLengthResult = plaintext.bitLength();
      // Our length is the bit length rounded up to the next byte. We translate it to Bytes:
      int len = (bitLengthResult - 1) / 8 + 1;
      byte[] result = new byte[len];
      int bit = 0;
      for (int i = 0; i < len; i++) {
        for (int k = 0; k < 8; k++) {
          if (plaintext.testBit(bit + k)) {
            result[len - i - 1] |= (1 << k);
          }
        }
        bit += 8;
      }
      byte[] result_ = result;
      raw = result_;
    }
    final var result = new byte[4 + raw.length];
    result[0] = (byte) ((msgSize >>> 24) & 0xFF);
    result[1] = (byte) ((msgSize >>> 16) & 0xFF);
    result[2] = (byte) ((msgSize >>> 8) & 0xFF);
    result[3] = (byte) ((msgSize >>> 0) & 0xFF);
    System.arraycopy(raw, 0, result, 4, raw.length);
    return result;
  }

  @Override
  public final String toString() {
    return "rsa2048" + (data.length > 900 ? "s_" : "p_") + StringDecoder.encode(data);
  }

}
