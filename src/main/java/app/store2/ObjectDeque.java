/*
 * Queue of objects in a circular array that doubles when full. Elements are read by position from
 * head and taken out with removeFirst.
 */
package app.store2;

import java.util.Arrays;

public final class ObjectDeque {

    public Object[] elements;
    public int size;
    public int head;

    public ObjectDeque() {
        // Starts with 16 slots; size and head default to 0.
        this.elements = new Object[16];
    }

    public ObjectDeque(int capacity) {
        this.elements = new Object[capacity];
        this.size = 0;
        this.head = 0;
    }

    public final Object get(int index) {
        return elements[(head + index) % elements.length];
    }

    final public void add(Object e) {
        if (size == elements.length) {
            // A zero capacity grows to 1. get(i) copies in queue order, so head can restart at 0.
            Object[] newElements = new Object[elements.length > 0 ? 2 * elements.length : 1];
            for (int i = 0; i < size; i++)
                newElements[i] = get(i);
            elements = newElements;
            head = 0;
        }
        elements[(head + size) % elements.length] = e;
        size++;
    }

    /**
     * Takes the first element out and returns it; the deque must not be empty.
     */
    final public Object removeFirst() {
        final Object e = elements[head];
        // Drops the reference so the array does not keep the removed object reachable.
        elements[head] = null;
        head = (head + 1) % elements.length;
        size--;
        return e;
    }

    final public void clear() {
        // Nulls every slot, not only the used ones.
        Arrays.fill(elements, null);
        size = 0;
        head = 0;
    }
}
