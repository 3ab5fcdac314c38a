/*
 * Encrypts byte arrays with AES. The constructor expands a 16, 24 or 32-byte key into per-round
 * keys kept in schedule, and encrypt uses them one 16-byte block at a time. Output starts with the
 * input length as four big-endian bytes, followed by whole blocks whose unused tail is random
 * filler. The feedback field is the block buffer shared across calls, so concurrent calls on one
 * instance would overwrite each other's block.
 */
package crypto;

import app.session.StringDecoder;

import app.math.MathUtil;

public final class AesCipher {
  public final Colors schedule;
  public final byte[] key;
  public byte[] feedback; // Working buffer for the current 16-byte block

  public AesCipher(final byte[] key) {
    this.key = key;
    schedule = new Colors();
    // Number of 4-byte key words: 4, 6 or 8 once the length check below passes.
    final int nk = key.length / 4;
    // nb = 4 -> 4 cells of 4 bytes in the state.

    if (key.length != 16 && key.length != 24 && key.length != 32) {
      throw new IllegalArgumentException("Incorrect key length");
    }

    // The round count follows the key size: 16 bytes give 10 rounds, 24 give 12 and 32 give 14.
    final int nr;
    switch (key.length) {
      case 24:
        nr = 12;
        break;
      case 32:
        nr = 14;
        break;
      default:
        nr = 10;
    }
    schedule.rounds = nr;

    // Expanded key length in words, one per state column per round plus the initial key: a 16-byte
    // key gives (10 + 1) * 4 = 44 words.
    int size = (nr + 1) * 4;

    final byte[] tempExpandedKey0 = new byte[size];
    final byte[] tempExpandedKey1 = new byte[size];
    final byte[] tempExpandedKey2 = new byte[size];
    final byte[] tempExpandedKey3 = new byte[size];

    schedule.encryptionKeys = new byte[size / 4][16];
    schedule.decryptionKeys = new byte[nr + 1][16];

    int tmpByte0;
    int tmpByte1;
    int tmpByte2;
    int tmpByte3;

    int x = 0;
    for (int i = 0; i < nk; i++) {
      tempExpandedKey0[i] = key[x++];
      tempExpandedKey1[i] = key[x++];
      tempExpandedKey2[i] = key[x++];
      tempExpandedKey3[i] = key[x++];
    }

    // Each new word is the word nk positions back XORed with the previous word, which is first
    // transformed when it starts a new key-length group.
    for (int i = nk; i < size; i++) {
      tmpByte0 = tempExpandedKey0[i - 1];
      tmpByte1 = tempExpandedKey1[i - 1];
      tmpByte2 = tempExpandedKey2[i - 1];
      tmpByte3 = tempExpandedKey3[i - 1];
      if (i % nk == 0) {
        // Rotate the word, substitute its bytes and add the round constant
        final int rotated = Colors.sbox[tmpByte1 & 0xff] ^ Colors.rcon[i / nk];
        tmpByte1 = Colors.sbox[tmpByte2 & 0xff];
        tmpByte2 = Colors.sbox[tmpByte3 & 0xff];
        tmpByte3 = Colors.sbox[tmpByte0 & 0xff];
        tmpByte0 = rotated;
      } else if (nk > 6 && i % nk == 4) {
        // Only 32-byte keys (nk = 8) add a plain substitution at the middle word of each group,
        // for example at i = 12.
        tmpByte0 = Colors.sbox[tmpByte0 & 0xff];
        tmpByte1 = Colors.sbox[tmpByte1 & 0xff];
        tmpByte2 = Colors.sbox[tmpByte2 & 0xff];
        tmpByte3 = Colors.sbox[tmpByte3 & 0xff];
      }
      tempExpandedKey0[i] = (byte) (tempExpandedKey0[i - nk] ^ tmpByte0);
      tempExpandedKey1[i] = (byte) (tempExpandedKey1[i - nk] ^ tmpByte1);
      tempExpandedKey2[i] = (byte) (tempExpandedKey2[i - nk] ^ tmpByte2);
      tempExpandedKey3[i] = (byte) (tempExpandedKey3[i - nk] ^ tmpByte3);
    }

    // Packs four consecutive words into each 16-byte round key at byte index 4 * k + row.
    // decryptionKeys receives the same keys in reverse order, so decryptionKeys[0] is the last
    // encryption round key.
    int i = 0;
    for (int j = 0; j < schedule.rounds + 1; j++) {
      for (int k = 0; k < 4; k++) {
        schedule.encryptionKeys[j][k * 4] = tempExpandedKey0[i];
        schedule.encryptionKeys[j][k * 4 + 1] = tempExpandedKey1[i];
        schedule.encryptionKeys[j][k * 4 + 2] = tempExpandedKey2[i];
        schedule.encryptionKeys[j][k * 4 + 3] = tempExpandedKey3[i];
        schedule.decryptionKeys[schedule.rounds - j][k * 4] = tempExpandedKey0[i];
        schedule.decryptionKeys[schedule.rounds - j][k * 4 + 1] = tempExpandedKey1[i];
        schedule.decryptionKeys[schedule.rounds - j][k * 4 + 2] = tempExpandedKey2[i];
        schedule.decryptionKeys[schedule.rounds - j][k * 4 + 3] = tempExpandedKey3[i];
        i++;
      }
    }
  }

  /**
   * @param plaintextSequence CHAINED WITH the additional info:
   *                          4 bytes indicates the size of the raw Byte Array Sequence.
   *                          WE CREATE THIS INFO INSIDE (all blocks are 128 bit).
   * @return the result
   */
  public final byte[] encrypt(final /* raw */ byte[] plaintextSequence) {
    if (feedback == null) {
      feedback = new byte[16];
    }
    // Input is rounded up to whole blocks plus the 4-byte header. For example, 20 bytes give 4 +
    // 16 * (19 / 16 + 1) = 36. An empty array gives 4 + 16 * (-1 / 16 + 1) = 20, because -1 / 16
    // truncates to 0.
    final var resultSize = 4 + 16 * (((plaintextSequence.length - 1) / 16) + 1);
    final var result = new byte[resultSize];
    result[0] = (byte) ((plaintextSequence.length >>> 24) & 0xFF);
    result[1] = (byte) ((plaintextSequence.length >>> 16) & 0xFF);
    result[2] = (byte) ((plaintextSequence.length >>> 8) & 0xFF);
    result[3] = (byte) ((plaintextSequence.length >>> 0) & 0xFF);
    var writeCursor = 4;
    while (writeCursor < resultSize) {
      final int blockSize = 16;
      for (int i = 0; i < blockSize; i++) {
        // Bytes past the real length are random filler; only the header records where the real
        // data ends.
        if (writeCursor - 4 < plaintextSequence.length) {
          feedback[i] = plaintextSequence[writeCursor - 4];
        } else {
          feedback[i] = (byte) MathUtil.random(256);
        }
        writeCursor++;
      }
      // Encrypt 1 block
      final var block = feedback;
      final var expandedKey = schedule;
      final byte[] result_ = new byte[16];
      {
        final var plaintext = block;
        if (plaintext == null) {
          throw new IllegalArgumentException("Empty plaintext");
        }
        final var nb = 4;
        if (plaintext.length != 4 * nb) {
          throw new IllegalArgumentException("Incorrect plaintext length");
        }
        final var temp_ = new byte[4 * nb];
        final var state = new byte[4 * nb];
        // An initial key addition with round key 0 is followed by nr - 1 full rounds of
        // substitution, row shift, column mixing and key addition; the final round skips the
        // mixing.
        final var roundKey = expandedKey.encryptionKeys[0];
        for (int i = 0; i < 4 * nb; i++) {
          state[i] = (byte) (plaintext[i] ^ roundKey[i]);
        }
        for (int round = 1; round < expandedKey.rounds; round++) {
          final var roundKey_ = expandedKey.encryptionKeys[round];
          for (int i = 0; i < 4 * nb; i++) {
            temp_[i] = Colors.sbox[(state[i] & 0xFF)];
          }
          for (int i = 0; i < 4 * nb; i++) {
            // Byte i sits in row i % 4 and column i / 4, and it is taken from the column
            // shifts[row] places further on, wrapping at 16.
            state[i] = temp_[(Colors.shifts[i % 4] * 4 + i) % (4 * nb)];
          }
          for (int i = 0; i < nb; i++) {
            temp_[4 * i + 0] = (byte) (Colors.mul(2, state[4 * i + 0]) ^ Colors.mul(3, state[4 * i + 1]) ^ state[4 * i + 2] ^ state[4 * i + 3]);
            temp_[4 * i + 1] = (byte) (state[4 * i + 0] ^ Colors.mul(2, state[4 * i + 1]) ^ Colors.mul(3, state[4 * i + 2]) ^ state[4 * i + 3]);
            temp_[4 * i + 2] = (byte) (state[4 * i + 0] ^ state[4 * i + 1] ^ Colors.mul(2, state[4 * i + 2]) ^ Colors.mul(3, state[4 * i + 3]));
            temp_[4 * i + 3] = (byte) (Colors.mul(3, state[4 * i + 0]) ^ state[4 * i + 1] ^ state[4 * i + 2] ^ Colors.mul(2, state[4 * i + 3]));
          }
          for (int i = 0; i < 4 * nb; i++) {
            state[i] = (byte) (temp_[i] ^ roundKey_[i]);
          }
        }
        final var roundKey$ = expandedKey.encryptionKeys[expandedKey.rounds];
        for (int i = 0; i < 4 * nb; i++) {
          state[i] = Colors.sbox[(state[i] & 0xFF)];
        }
        for (int i = 0; i < 4 * nb; i++) {
          temp_[i] = state[(Colors.shifts[i % 4] * 4 + i) % (4 * nb)];
        }
        for (int i = 0; i < 4 * nb; i++) {
          state[i] = (byte) (temp_[i] ^ roundKey$[i]);
        }
        System.arraycopy(state, 0, result_, 0, result_.length);
      }
      // The block is then copied from feedback into result at writeCursor - 16, the start of the
      // block just filled. The next block's plaintext overwrites this same array.
      feedback = result_;
      var i = writeCursor - 16;
      for (var b : feedback) {
        result[i++] = b;
      }
    }
    return result;
  }

  @Override
  public final String toString() {
    // Names the cipher by key size in bits, such as aes128 for a 16-byte key, followed by the
    // encoded key.
    return "aes" + (8 * key.length) + "_" + StringDecoder.encode(key);
  }

}
