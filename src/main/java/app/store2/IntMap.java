package app.store2;

/**
 * Hash map from ints to ints with open addressing; key 0 marks an empty slot, so the value of key
 * 0 is kept in zeroValue.
 */
public final class IntMap {

    public int[] keyTable;
    public int[] valueTable;
    public boolean hasZeroValue;
    public int zeroValue;
    public final float loadFactor;
    public int size;
    public int threshold;
    public int mask;

    public IntMap(int capacity) {
        this.loadFactor = 0.8F;
        int tableSize = IdMap.tableSize(capacity, loadFactor);
        this.threshold = (int) (tableSize * loadFactor);
        this.mask = tableSize - 1;
        this.keyTable = new int[tableSize];
        this.valueTable = new int[tableSize];
    }

    private int place(int key) {
        return (key ^ key >>> 16) * 0x9E3779B9 >>> 1 & mask;
    }

    /**
     * Slot of key in keyTable and valueTable, or -(slot + 1) for the empty slot where it would
     * go; for key 0 see hasZeroValue.
     */
    public final int indexOf(int key) {
        int[] keyTable = this.keyTable;
        for (int i = place(key); ; i = (i + 1) & mask) {
            int other = keyTable[i];
            if (other == 0) return -(i + 1);
            if (other == key) return i;
        }
    }

    public final void put(int key, int value) {
        if (key == 0) {
            zeroValue = value;
            if (!hasZeroValue) {
                hasZeroValue = true;
                size++;
            }
            return;
        }
        int i = indexOf(key);
        if (i >= 0) {
            valueTable[i] = value;
            return;
        }
        i = -(i + 1);
        keyTable[i] = key;
        valueTable[i] = value;
        if (++size >= threshold) resize(keyTable.length << 1);
    }

    private void resize(int newSize) {
        int oldCapacity = keyTable.length;
        threshold = (int) (newSize * loadFactor);
        mask = newSize - 1;
        int[] oldKeyTable = keyTable;
        int[] oldValueTable = valueTable;
        keyTable = new int[newSize];
        valueTable = new int[newSize];
        for (int i = 0; i < oldCapacity; i++) {
            int key = oldKeyTable[i];
            if (key != 0) {
                int j = place(key);
                while (keyTable[j] != 0) j = (j + 1) & mask;
                keyTable[j] = key;
                valueTable[j] = oldValueTable[i];
            }
        }
    }
}
