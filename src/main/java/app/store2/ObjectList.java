/*
 * Keeps objects in an array that grows on demand, with size marking how many leading slots are in
 * use; every index check compares against size, not the array length. Insertion and removal shift
 * the tail with System.arraycopy to keep the used slots contiguous, and removal and clear null the
 * freed slots. Several methods are plain aliases that forward to get, removeAt or removeValue.
 */
package app.store2;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Growable array of objects; the first size slots of items are in use.
 */
public final class ObjectList<T> {

    public Object[] items;
    public int size;

    public ObjectList() {
        this(16, 0);
    }

    public ObjectList(int capacity) {
        this(capacity, 0);
    }

    /**
     * Size is set without filling the slots, so the first size elements read as null until set.
     */
    public ObjectList(int capacity, int size) {
        this.items = new Object[capacity];
        this.size = size;
    }

    public ObjectList(T[] array) {
        // Copying into an Object[] keeps items an Object[] whatever the runtime type of array, so
        // later adds can store any T.
        this.items = Arrays.copyOf(array, array.length, Object[].class);
        this.size = array.length;
    }

    public final int size() {return size;}

    @SuppressWarnings("unchecked")
    public final T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return (T) items[index];
    }

    public final T getAt(int index) {return get(index);}

    public final void set(int index, T value) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        items[index] = value;
    }

    private void ensureCapacity(int needed) {
        if (needed > items.length) {
            // Grows to the largest of needed, 8 and twice the length: a length-0 array left by
            // trim goes to 8 on the next add, a 16-slot one to 32, and needing 40 slots from 16
            // gives 40.
            items = Arrays.copyOf(items, Math.max(needed, Math.max(8, 2 * items.length)));
        }
    }

    /**
     * Shrinks the backing array to the slots in use.
     */
    public final void trim() {
        if (items.length != size) {
            items = Arrays.copyOf(items, size);
        }
    }

    public final void add(T value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    public final void addAll(Object[] array, int count) {
        ensureCapacity(size + count);
        System.arraycopy(array, 0, items, size, count);
        size += count;
    }

    public final void insert(int index, T value) {
        if (index > size) throw new IndexOutOfBoundsException("index " + index + " > size " + size);
        ensureCapacity(size + 1);
        // Shifts index..size-1 up by one; with index equal to size nothing moves and the call
        // appends.
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    /**
     * With identity true the search compares with ==, otherwise with equals.
     */
    public final int indexOf(T value, boolean identity) {
        // A null value is always matched with ==, since calling equals on it would throw.
        if (identity || value == null) {
            for (int i = 0; i < size; i++)
                if (items[i] == value) return i;
        } else {
            for (int i = 0; i < size; i++)
                if (value.equals(items[i])) return i;
        }
        return -1;
    }

    public final boolean contains(T value) {return indexOf(value, false) >= 0;}

    @SuppressWarnings("unchecked")
    public final T removeAt(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        T value = (T) items[index];
        size--;
        // Moves the tail down over index, then nulls the old last slot so the list keeps no stale
        // reference.
        System.arraycopy(items, index + 1, items, index, size - index);
        items[size] = null;
        return value;
    }

    public final T removeIndex(int index) {return removeAt(index);}

    /**
     * With T as Integer, remove(3) resolves to this int overload, not to remove(T).
     */
    public final T remove(int index) {return removeAt(index);}

    /**
     * Removes the first element equal to value; false when there is none.
     */
    public final boolean removeValue(T value) {
        int index = indexOf(value, false);
        if (index < 0) return false;
        removeAt(index);
        return true;
    }

    public final boolean remove(T value) {return removeValue(value);}

    @SuppressWarnings("unchecked")
    public final void sort(Comparator<? super T> comparator) {
        // The cast erases to Object[], so sorting works whatever T is; only the first size slots
        // are sorted.
        Arrays.sort((T[]) items, 0, size, comparator);
    }

    public final void reverse() {
        for (int i = 0, j = size - 1; i < j; i++, j--) {
            Object tmp = items[i];
            items[i] = items[j];
            items[j] = tmp;
        }
    }

    @SuppressWarnings("unchecked")
    public final T[] toArray(Class<T> type) {
        // A reflected array of type gives the caller a real T[], unlike the Object[] backing
        // store.
        T[] result = (T[]) java.lang.reflect.Array.newInstance(type, size);
        System.arraycopy(items, 0, result, 0, size);
        return result;
    }

    public final void clear() {
        // Only the used slots are nulled; the array keeps its length.
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size; i++) {
            if (i > 0) sb.append(", ");
            sb.append(items[i]);
        }
        return sb.append(']').toString();
    }
}
