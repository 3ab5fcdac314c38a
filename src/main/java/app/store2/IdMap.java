/*
 * Keeps key-value pairs in two parallel arrays whose length is a power of two. A key's home slot
 * is its mixed hash masked by mask, and lookups walk forward from there until they meet the key or
 * a null. put doubles the tables once size reaches threshold, so a slot always stays empty and
 * every probe loop ends. remove closes the gap it leaves by shifting later entries back, so
 * lookups never stop early at a false hole. The null key bypasses the tables through hasNullKey
 * and nullValue but still counts in size.
 */
package app.store2;

/**
 * Hash map from keys to values with open addressing: keyTable and valueTable share a slot per
 * entry, a null key marks an empty slot, collisions probe the following slots.
 */
public final class IdMap<K,V> {

    public Object[] keyTable;
    public Object[] valueTable;
    public final float loadFactor;
    public int size;
    public int threshold;
    public int mask;
    /** Whether an entry is held under the null key, which lives outside the tables. */
    public boolean hasNullKey;
    public Object nullValue;

    public IdMap() {
        // 51 entries at load 0.8: ceil(51 / 0.8) = 64, so the table gets 64 slots, mask 63 and
        // threshold (int) 51.2 = 51.
        this(51, 0.8F);
    }

    public IdMap(int capacity) {
        this(capacity, 0.8F);
    }

    public IdMap(int capacity, float loadFactor) {
        // A load factor below 1 keeps threshold under the table length, so an empty slot always
        // ends a probe.
        if (loadFactor <= 0F || loadFactor >= 1F)
            throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
        this.loadFactor = loadFactor;
        int tableSize = tableSize(capacity, loadFactor);
        this.threshold = (int) (tableSize * loadFactor);
        this.mask = tableSize - 1;
        this.keyTable = new Object[tableSize];
        this.valueTable = new Object[tableSize];
    }

    /**
     * Power of two table length that holds capacity entries without passing loadFactor.
     */
    public static int tableSize(int capacity, float loadFactor) {
        if (capacity < 0) throw new IllegalArgumentException("capacity must be >= 0: " + capacity);
        // Rounds ceil(capacity / loadFactor) up to a power of two, at least 2: for capacity 10 at
        // 0.8, 12.5 becomes 13, highestOneBit(12) is 8, doubled to 16. Subtracting one first keeps
        // an exact power of two as it is, so 64 stays 64.
        int tableSize = Integer.highestOneBit(Math.max(2, (int) Math.ceil(capacity / loadFactor)) - 1) << 1;
        if (tableSize > 1 << 30) throw new IllegalArgumentException("The required capacity is too large: " + capacity);
        return tableSize;
    }

    private int place(Object key) {
        int h = key.hashCode();
        // Folds the high 16 bits into the low ones, so hashes that differ only above the mask
        // still spread over different slots.
        return (h ^ h >>> 16) & mask;
    }

    /**
     * Slot of key, or -(slot + 1) for the empty slot where it would go.
     */
    private int locate(Object key) {
        if (key == null) throw new IllegalArgumentException("key cannot be null.");
        Object[] keyTable = this.keyTable;
        // Linear probe that wraps at the table end through mask; it ends only because the table
        // always holds a null slot.
        for (int i = place(key); ; i = (i + 1) & mask) {
            Object other = keyTable[i];
            if (other == null) return -(i + 1);
            if (other.equals(key)) return i;
        }
    }

    @SuppressWarnings("unchecked")
    public final V put(K key, V value) {
        // The null key gets no slot, because null in keyTable marks an empty slot.
        if (key == null) {
            V old = (V) nullValue;
            if (!hasNullKey) size++;
            hasNullKey = true;
            nullValue = value;
            return old;
        }
        int i = locate(key);
        if (i >= 0) {
            V old = (V) valueTable[i];
            valueTable[i] = value;
            return old;
        }
        i = -(i + 1);
        keyTable[i] = key;
        valueTable[i] = value;
        // Counting after the insert means the table doubles as soon as size reaches threshold,
        // such as at 51 entries of 64 slots.
        if (++size >= threshold) resize(keyTable.length << 1);
        return null;
    }

    @SuppressWarnings("unchecked")
    public final V get(K key) {
        if (key == null) return (V) nullValue;
        int i = locate(key);
        return i < 0 ? null : (V) valueTable[i];
    }

    public final V lookup(K key) {return get(key);}

    public final boolean containsKey(K key) {return key == null ? hasNullKey : locate(key) >= 0;}

    public final boolean contains(K key) {return containsKey(key);}

    @SuppressWarnings("unchecked")
    public final V remove(K key) {
        if (key == null) {
            V old = (V) nullValue;
            if (hasNullKey) size--;
            hasNullKey = false;
            nullValue = null;
            return old;
        }
        int i = locate(key);
        if (i < 0) return null;
        Object[] keyTable = this.keyTable;
        Object[] valueTable = this.valueTable;
        V old = (V) valueTable[i];
        // Entries after the removed one move back so no probe chain is broken by the hole.
        int next = (i + 1) & mask;
        Object k;
        while ((k = keyTable[next]) != null) {
            int placement = place(k);
            // Moves k back into the hole when the hole lies on k's probe path from its home slot,
            // comparing wrapped distances. With mask 7 and the hole at 2, a key at 3 whose home is
            // 2 has distance 1 > 0 and moves; one whose home is 3 compares 0 with 7 and stays.
            if ((next - placement & mask) > (i - placement & mask)) {
                keyTable[i] = k;
                valueTable[i] = valueTable[next];
                i = next;
            }
            next = (next + 1) & mask;
        }
        // Only the last hole of the shifted run is cleared.
        keyTable[i] = null;
        valueTable[i] = null;
        size--;
        return old;
    }

    public final void resize(int newSize) {
        int oldCapacity = keyTable.length;
        threshold = (int) (newSize * loadFactor);
        // The mask reaches every slot only when newSize is a power of two.
        mask = newSize - 1;
        Object[] oldKeyTable = keyTable;
        Object[] oldValueTable = valueTable;
        keyTable = new Object[newSize];
        valueTable = new Object[newSize];
        if (size > 0) {
            // Entries are rehashed against the new mask; size and the null key stay as they were.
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
        hasNullKey = false;
        nullValue = null;
        // Filling in place keeps the current table length rather than shrinking it.
        java.util.Arrays.fill(keyTable, null);
        java.util.Arrays.fill(valueTable, null);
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
