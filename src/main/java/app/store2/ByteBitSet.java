/*
 * Stores bits in a byte array, with bit i at bit (i & 7) of byte i >> 3, and grows the array when
 * a write lands past its end. Reads past the end give false. equals and hashCode ignore trailing
 * zero bytes, so arrays of different lengths can hold the same set. toString and toBitString
 * render the bits as upper-case hex.
 */
package app.store2;

import app.account.ArrayUtil;
import text.codec.HexUpperCodec;

import java.util.Arrays;

/**
 * Bit set backed by a byte array that grows on demand.
 */
final public class ByteBitSet {

    static final public ByteBitSetSerializer SERIALIZER = new ByteBitSetSerializer();

    static {
        new ByteBitSet();
    }

    /**
     * Public so the serializer can read it directly. set and setRange may swap in a larger array,
     * so a reference taken earlier can go stale.
     */
    public byte[] bytes;

    public ByteBitSet() {
        this(ArrayUtil.EMPTY_BYTES);
    }

    public ByteBitSet(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Allocates ceil(size / 8) bytes, so size 13 gives 2. A false default needs no work because a
     * new array starts zeroed.
     */
    public ByteBitSet(int size, boolean defaultValue) {
        this(new byte[(size + 7) >> 3]);
        if (defaultValue) {
            setRange(size, defaultValue);
        }
    }

    public final boolean get(int i) {
        int byteIndex = i >> 3;
        if (byteIndex >= bytes.length) {
            return false;
        }
        byte bit = (byte)(1 << (i & 7));
        return (bytes[byteIndex] & bit) != 0x00;
    }

    /**
     * Hex string of the first size bits, highest byte first; bytes past the array are written as zeros.
     */
    @SuppressWarnings("unused")
    public final String toBitString(int size) {
        // Bytes needed for size bits, rounded up; only the last one can be partial. For size 10,
        // byte 1 ends at b = 16 > 10, so it is masked with 255 >> 6 = 3, keeping bits 8 and 9.
        int requestedSize = (size + 7) >> 3;
        int byteStringSize = requestedSize;
        if (byteStringSize > bytes.length) {
            byteStringSize = bytes.length;
        }
        String builder = "";
        int b = 0;
        for (int i = 0; i < byteStringSize; i++) {
            int i2 = bytes[i];
            b += 8;
            if (b > size) {
                i2 &= 255 >> (b - size);
            }
            builder = HexUpperCodec.DIGITS[i2 & 15] + builder;
            builder = HexUpperCodec.DIGITS[(i2 & 0xff) >>> 4] + builder;
        }
        // Bytes the array lacks are written as 00, so the string is always 2 × requestedSize
        // characters long.
        for (int i = byteStringSize; i < requestedSize; i++) {
            builder = "00" + builder;
        }
        return builder;
    }


    public final void set(int i, boolean bit) {
        int byteIndex = i >> 3;
        if (byteIndex >= bytes.length) {
            // Grows to exactly byteIndex + 1 bytes, even when the bit is being cleared.
            byte[] tmp = new byte[byteIndex + 1];
            System.arraycopy(bytes, 0, tmp, 0, bytes.length);
            bytes = tmp;
        }
        byte tmp = (byte)(1 << (i & 7));
        if (bit) {
            bytes[byteIndex] = (byte)(bytes[byteIndex] | tmp);
        } else {
            bytes[byteIndex] = (byte)(bytes[byteIndex] & ~tmp);
        }
    }

    /**
     * Sets bits 0 to final_size - 1: whole bytes by fill, then the rest one at a time, while bits
     * at or above final_size keep their values. For 13, byte 0 is filled and bits 8 to 12 are set
     * singly.
     */
    final public void setRange(int final_size, boolean defaultValue) {
        int last = (final_size) >> 3;
        int size = (final_size + 7) >> 3;
        if (size > bytes.length) {
            byte[] tmp = new byte[size];
            System.arraycopy(bytes, 0, tmp, 0, bytes.length);
            bytes = tmp;
        }
        {
            Arrays.fill(bytes, 0, last, defaultValue ? (byte)0xFF : (byte)0);
        }
        {
            last = last << 3;
            if (last < final_size) {
                for (int t = last; t < final_size; t++) {
                    set(t, defaultValue);
                }
            }
        }
    }

    @Override
    final public boolean equals(Object compare) {
        if (this == compare) {
            return true;
        }
        if (compare instanceof ByteBitSet == false) {
            return false;
        }
        ByteBitSet bs = (ByteBitSet)compare;
        ByteBitSet left;
        ByteBitSet right;
        // left is the shorter array, or either one when lengths match; right's extra bytes must
        // all be zero.
        if (bs.bytes.length > bytes.length) {
            left = this;
            right = bs;
        } else {
            left = bs;
            right = this;
        }
        for (int i = right.bytes.length - 1; i >= left.bytes.length; i--) {
            if (right.bytes[i] != 0x00) {
                return false;
            }
        }
        for (int i = left.bytes.length - 1; i >= 0; i--) {
            if (right.bytes[i] != left.bytes[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    final public int hashCode() {
        int hash = 9;
        int len = bytes.length;
        while (len > 0 && bytes[len - 1] == 0x00) {
            len--;
        }
        for (int i = 0; i < len; i++) {
            int n = bytes[i];
            // Trailing zero bytes are skipped, so equal sets of differing lengths hash alike.
            hash = 13 * hash + n;
        }
        return hash;
    }


    @Override
    final public String toString() {
        // Finds the highest set bit so only significant bytes are printed. Bytes [0x00, 0x05] give
        // n = 3 + 8 = 11 and the string 0500; an all-zero set gives the empty string.
        for (int i = bytes.length; --i >= 0; ) {
            int k = bytes[i] & 0xff;
            if (k == 0x00) {
                continue;
            }
            int n = 0;
            while (k != 0x00) {
                k >>= 1;
                n++;
            }
            n += i << 3;
            return toBitString(n);
        }
        return toBitString(0);
    }

}
