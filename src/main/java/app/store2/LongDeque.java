/*
 * Queue of longs in a circular array that doubles when full. get and remove work relative to head.
 */
package app.store2;

final public class LongDeque {

    public long[] elements;
    public int size;
    public int head;

    public LongDeque(int capacity) {
        this.elements = new long[capacity];
        this.size = 0;
        this.head = 0;
    }

    @SuppressWarnings("ManualArrayCopy")
    public void add(long e) {
        if (size == elements.length) {
            // A zero-length array grows to 1. Elements are copied in queue order, so head restarts
            // at 0.
            long[] newElements = new long[elements.length > 0 ? 2 * elements.length : 1];
            for (int i = 0; i < size; i++) {
                newElements[i] = elements[(head + i) % elements.length];
            }
            elements = newElements;
            head = 0;
        }
        elements[(head + size) % elements.length] = e;
        size++;
    }

    public long get(int index) {
        return elements[(head + index) % elements.length];
    }

    public void remove() {
        // Only head moves; the old slot keeps its value.
        head = (head + 1) % elements.length;
        size--;
    }
}
