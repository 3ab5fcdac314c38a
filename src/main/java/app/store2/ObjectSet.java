/*
 * Keeps a set of non-null objects in one table without stored values. locate, which rejects null,
 * serves add, contains and remove alike, answering with the slot of an equal key or the encoded
 * empty slot where probing stopped. remove refills its slot from the probe run behind it, and add
 * doubles the table through resize once size reaches threshold.
 */
package app.store2;

/**
 * Hash set of objects with open addressing: a null slot in keyTable is empty, collisions probe the
 * following slots.
 */
public final class ObjectSet<T> {

    public Object[] keyTable;
    public final float loadFactor;
    public int size;
    public int threshold;
    public int mask;

    public ObjectSet(int capacity) {
        this(capacity, 0.8F);
    }

    public ObjectSet(int capacity, float loadFactor) {
        if (loadFactor <= 0F || loadFactor >= 1F)
            throw new IllegalArgumentException("loadFactor must be > 0 and < 1: " + loadFactor);
        this.loadFactor = loadFactor;
        int tableSize = IdMap.tableSize(capacity, loadFactor);
        this.threshold = (int) (tableSize * loadFactor);
        this.mask = tableSize - 1;
        this.keyTable = new Object[tableSize];
    }

    private int place(Object key) {
        int h = key.hashCode();
        return (h ^ h >>> 16) & mask;
    }

    /**
     * Slot of key, or -(slot + 1) for the empty slot where it would go.
     */
    private int locate(Object key) {
        if (key == null) throw new IllegalArgumentException("key cannot be null.");
        Object[] keyTable = this.keyTable;
        for (int i = place(key); ; i = (i + 1) & mask) {
            Object other = keyTable[i];
            if (other == null) return -(i + 1);
            if (other.equals(key)) return i;
        }
    }

    /**
     * False when the set already held key.
     */
    public final boolean add(T key) {
        // A negative i is -(slot + 1) of the first empty slot on the key's probe path, so -(i + 1)
        // stores the key where the next locate will find it.
        int i = locate(key);
        if (i >= 0) return false;
        keyTable[-(i + 1)] = key;
        if (++size >= threshold) resize(keyTable.length << 1);
        return true;
    }

    public final boolean contains(T key) {return locate(key) >= 0;}

    /**
     * False when key was not in the set.
     */
    public final boolean remove(T key) {
        int i = locate(key);
        if (i < 0) return false;
        Object[] keyTable = this.keyTable;
        int next = (i + 1) & mask;
        Object k;
        while ((k = keyTable[next]) != null) {
            int placement = place(k);
            // A key moves back only if the hole is nearer its home slot than where it sits; a key
            // whose home lies between the hole and its slot stays, as moving it would put it
            // before its home.
            if ((next - placement & mask) > (i - placement & mask)) {
                keyTable[i] = k;
                i = next;
            }
            next = (next + 1) & mask;
        }
        keyTable[i] = null;
        size--;
        return true;
    }

    private void resize(int newSize) {
        int oldCapacity = keyTable.length;
        threshold = (int) (newSize * loadFactor);
        mask = newSize - 1;
        Object[] oldKeyTable = keyTable;
        keyTable = new Object[newSize];
        // With no keys there is nothing to re-place, so the loop over the old table is skipped.
        if (size > 0) {
            for (int i = 0; i < oldCapacity; i++) {
                Object key = oldKeyTable[i];
                if (key != null) {
                    int j = place(key);
                    while (keyTable[j] != null) j = (j + 1) & mask;
                    keyTable[j] = key;
                }
            }
        }
    }

    public final void clear() {
        if (size == 0) return;
        size = 0;
        java.util.Arrays.fill(keyTable, null);
    }
}
