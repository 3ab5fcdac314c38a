/*
 * Pairs a ByteBitSet with a fixed logical size, checks indices against it and prints exactly that
 * many bits. Equality needs the same size and the same bits.
 */
package app.store2;

import app.error.UncheckedException;

import java.util.Arrays;

final public class SizedBitSet {

    static final public SizedBitSetSerializer SERIALIZER = new SizedBitSetSerializer();

    public ByteBitSet bits;
    public int size;

    @SuppressWarnings("unused")
    public SizedBitSet() {

    }

    public SizedBitSet(int size, boolean defaultValue) {
        bits = new ByteBitSet(size, defaultValue);
        this.size = size;
    }

    final public boolean get(int i) {
        // Only the upper bound is checked.
        if (i >= size) {
            throw new UncheckedException("Index out of bounds: " + i + ".");
        }
        return bits.get(i);
    }

    final public void set(int i) {
        if (i >= size) {
            throw new UncheckedException("Index out of bounds: " + i + ".");
        }
        bits.set(i, true);
    }

    final public void fill(boolean v) {
        // Setting stops at size and leaves bits at or above it as they were, while clearing zeroes
        // the whole array.
        if (v) {
            bits.setRange(size, true);
        } else {
            Arrays.fill(bits.bytes, (byte)0x00);
        }
    }

    @Override
    final public boolean equals(Object compare) {
        if (this == compare) {
            return true;
        }
        if (compare instanceof SizedBitSet == false) {
            return false;
        }
        SizedBitSet bs = (SizedBitSet)compare;
        if (size != bs.size) {
            return false;
        }
        if (bits.equals(bs.bits) == false) {
            return false;
        }
        return true;
    }

    @Override
    final public int hashCode() {
        return bits.hashCode() ^ size;
    }

    @Override
    final public String toString() {
        return bits.toBitString(size);
    }
}
