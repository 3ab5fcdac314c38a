/*
 * Holds ints at the front of items and grows that array on demand. insert and removeValue shift
 * the tail with System.arraycopy, so both take time linear in the number of elements after the
 * index.
 */
package app.store2;

import java.util.Arrays;

/**
 * Growable array of ints; the first size slots of items are in use.
 */
public final class IntList {

    public int[] items;
    public int size;

    public IntList(int capacity, int size) {
        this.items = new int[capacity];
        this.size = size;
    }

    private void ensureCapacity(int needed) {
        if (needed > items.length) {
            // Grows to at least eight slots and otherwise doubles, or straight to needed when that
            // is larger: length 0 becomes 8 and length 10 becomes 20.
            items = Arrays.copyOf(items, Math.max(needed, Math.max(8, 2 * items.length)));
        }
    }

    public final int get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return items[index];
    }

    public final void add(int value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    public final void insert(int index, int value) {
        // An index equal to size appends; a negative index fails inside System.arraycopy.
        if (index > size) throw new IndexOutOfBoundsException("index " + index + " > size " + size);
        ensureCapacity(size + 1);
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public final int indexOf(int value) {
        for (int i = 0; i < size; i++)
            if (items[i] == value) return i;
        return -1;
    }

    public final boolean contains(int value) {return indexOf(value) >= 0;}

    /**
     * Removes the first element equal to value; false when there is none.
     */
    public final boolean removeValue(int value) {
        int index = indexOf(value);
        if (index < 0) return false;
        size--;
        // The old last slot keeps its value but lies past size, so it is no longer read.
        System.arraycopy(items, index + 1, items, index, size - index);
        return true;
    }

    public final void clear() {
        size = 0;
    }
}
