/*
 * Keeps a set of int keys in one open-addressed table: place picks a start slot from the key's
 * bits, locate walks forward one slot at a time until it meets the key or an empty slot, and add
 * stores the key into that empty slot. Once size reaches threshold the table doubles and every key
 * is probed into the new array again. The value 0 cannot sit in the table because 0 means empty,
 * so it lives in the hasZero flag and still counts in size.
 */
package app.store2;

/**
 * Hash set of ints with open addressing; 0 marks an empty slot, so the value 0 itself is kept
 * in hasZero.
 */
public final class IntSet {

    public int[] keyTable;
    public boolean hasZero;
    public final float loadFactor;
    public int size;
    public int threshold;
    public int mask;

    public IntSet(int capacity) {
        this(capacity, 0.8F);
    }

    public IntSet(int capacity, float loadFactor) {
        if (loadFactor <= 0F || loadFactor >= 1F)
            throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
        this.loadFactor = loadFactor;
        int tableSize = IdMap.tableSize(capacity, loadFactor);
        this.threshold = (int) (tableSize * loadFactor);
        this.mask = tableSize - 1;
        this.keyTable = new int[tableSize];
    }

    private int place(int key) {
        // The high half is folded into the low half and multiplied, and the slot is taken from bit
        // 1 upward of the product, cut to the table by mask.
        return (key ^ key >>> 16) * 0x9E3779B9 >>> 1 & mask;
    }

    /**
     * Slot of key, or -(slot + 1) for the empty slot where it would go; key is not 0.
     */
    private int locate(int key) {
        int[] keyTable = this.keyTable;
        for (int i = place(key); ; i = (i + 1) & mask) {
            int other = keyTable[i];
            if (other == 0) return -(i + 1);
            if (other == key) return i;
        }
    }

    /**
     * False when the set already held key.
     */
    public final boolean add(int key) {
        if (key == 0) {
            if (hasZero) return false;
            hasZero = true;
            size++;
            return true;
        }
        int i = locate(key);
        if (i >= 0) return false;
        keyTable[-(i + 1)] = key;
        // The new key counts before the check: with 8 slots and load factor 0.8, threshold is
        // (int) 6.4 = 6, so the sixth key doubles the table to 16.
        if (++size >= threshold) resize(keyTable.length << 1);
        return true;
    }

    public final boolean contains(int key) {
        if (key == 0) return hasZero;
        return locate(key) >= 0;
    }

    private void resize(int newSize) {
        int oldCapacity = keyTable.length;
        threshold = (int) (newSize * loadFactor);
        mask = newSize - 1;
        int[] oldKeyTable = keyTable;
        keyTable = new int[newSize];
        for (int i = 0; i < oldCapacity; i++) {
            int key = oldKeyTable[i];
            if (key != 0) {
                int j = place(key);
                while (keyTable[j] != 0) j = (j + 1) & mask;
                keyTable[j] = key;
            }
        }
    }
}
