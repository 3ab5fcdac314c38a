package app.store2;

import java.util.Arrays;

/**
 * Growable array of floats; the first size slots of items are in use.
 */
public final class FloatList {

    public float[] items;
    public int size;

    public FloatList(int capacity, int size) {
        this.items = new float[capacity];
        this.size = size;
    }

    public final float get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return items[index];
    }

    public final void add(float value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(8, 2 * items.length));
        }
        items[size++] = value;
    }
}
