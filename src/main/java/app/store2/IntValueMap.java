/*
 * Maps non-null keys to int values in two parallel arrays, the value of the key at slot i being
 * valueTable[i]. put, get and remove all go through indexOf, which returns a negative code for an
 * absent key that put turns back into the free slot. remove closes the gap it leaves so later
 * lookups never stop early at a false empty slot, and resize re-places every key once size reaches
 * threshold.
 */
package app.store2;

/**
 * Hash map from keys to ints with open addressing: a null slot in keyTable is empty, collisions
 * probe the following slots.
 */
public final class IntValueMap<K> {

    public Object[] keyTable;
    public int[] valueTable;
    public final float loadFactor;
    public int size;
    public int threshold;
    public int mask;

    public IntValueMap(int capacity, float loadFactor) {
        if (loadFactor <= 0F || loadFactor >= 1F)
            throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
        this.loadFactor = loadFactor;
        int tableSize = IdMap.tableSize(capacity, loadFactor);
        this.threshold = (int) (tableSize * loadFactor);
        this.mask = tableSize - 1;
        this.keyTable = new Object[tableSize];
        this.valueTable = new int[tableSize];
    }

    private int place(Object key) {
        int h = key.hashCode();
        return (h ^ h >>> 16) & mask;
    }

    /**
     * Slot of key, or -(slot + 1) for the empty slot where it would go.
     */
    public final int indexOf(K key) {
        if (key == null) throw new IllegalArgumentException("key cannot be null.");
        Object[] keyTable = this.keyTable;
        for (int i = place(key); ; i = (i + 1) & mask) {
            Object other = keyTable[i];
            if (other == null) return -(i + 1);
            // The stored key's equals decides the match, as it is called on other with key as
            // argument.
            if (other.equals(key)) return i;
        }
    }

    public final void put(K key, int value) {
        int i = indexOf(key);
        if (i >= 0) {
            valueTable[i] = value;
            return;
        }
        // Undoes the -(slot + 1) code, so -3 becomes slot 2; the plus one keeps a miss at slot 0
        // apart from a hit at slot 0.
        i = -(i + 1);
        keyTable[i] = key;
        valueTable[i] = value;
        if (++size >= threshold) resize(keyTable.length << 1);
    }

    public final int get(K key, int defaultValue) {
        int i = indexOf(key);
        return i < 0 ? defaultValue : valueTable[i];
    }

    public final void remove(K key) {
        int i = indexOf(key);
        if (i < 0) return;
        Object[] keyTable = this.keyTable;
        int[] valueTable = this.valueTable;
        // Backward shift: each key after the hole, up to the first null, moves into the hole when
        // the hole is closer to that key's home slot than its current slot is, distances taken
        // modulo the table size.
        int next = (i + 1) & mask;
        Object k;
        while ((k = keyTable[next]) != null) {
            int placement = place(k);
            // With mask 7, removing A from slot 3 (home 3) while B sits in 4 with home 3 gives (4
            // - 3 & 7) = 1 > (3 - 3 & 7) = 0, so B moves to 3 and the hole becomes 4; a key C in 5
            // with home 5 gives 0 > 7, false, and stays.
            if ((next - placement & mask) > (i - placement & mask)) {
                keyTable[i] = k;
                valueTable[i] = valueTable[next];
                i = next;
            }
            next = (next + 1) & mask;
        }
        // Only the key is cleared; the int left in valueTable is ignored because lookups test keys
        // alone.
        keyTable[i] = null;
        size--;
    }

    private void resize(int newSize) {
        int oldCapacity = keyTable.length;
        threshold = (int) (newSize * loadFactor);
        mask = newSize - 1;
        Object[] oldKeyTable = keyTable;
        int[] oldValueTable = valueTable;
        keyTable = new Object[newSize];
        valueTable = new int[newSize];
        if (size > 0) {
            for (int i = 0; i < oldCapacity; i++) {
                Object key = oldKeyTable[i];
                if (key != null) {
                    int j = place(key);
                    while (keyTable[j] != null) j = (j + 1) & mask;
                    keyTable[j] = key;
                    valueTable[j] = oldValueTable[i];
                }
            }
        }
    }

    public final void clear() {
        if (size == 0) return;
        size = 0;
        // Values are not reset; put writes each one again before its key can be found.
        java.util.Arrays.fill(keyTable, null);
    }

    @Override
    public final String toString() {
        if (size == 0) return "{}";
        StringBuilder sb = new StringBuilder(32).append('{');
        boolean first = true;
        for (int i = 0; i < keyTable.length; i++) {
            Object key = keyTable[i];
            if (key == null) continue;
            if (!first) sb.append(", ");
            first = false;
            sb.append(key).append('=').append(valueTable[i]);
        }
        return sb.append('}').toString();
    }
}
