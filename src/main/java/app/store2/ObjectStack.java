/*
 * Pushes and pops at the end of a growable array, so size is both the element count and the next
 * free slot.
 */
package app.store2;

import java.util.Arrays;

/**
 * Last-in first-out stack of objects; get(0) is the bottom.
 */
public final class ObjectStack<T> {

    public Object[] items;
    public int size;

    public ObjectStack() {
        this.items = new Object[16];
    }

    public final int size() {return size;}

    @SuppressWarnings("unchecked")
    public final T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index " + index + " >= size " + size);
        return (T) items[index];
    }

    public final void push(T value) {
        if (size == items.length) {
            // Doubles the array when full, so 16 slots become 32.
            items = Arrays.copyOf(items, Math.max(8, 2 * items.length));
        }
        items[size++] = value;
    }

    @SuppressWarnings("unchecked")
    public final T pop() {
        if (size == 0) throw new IllegalStateException("Stack is empty.");
        T value = (T) items[--size];
        // Nulls the popped slot so the stack keeps no reference to the value.
        items[size] = null;
        return value;
    }
}
