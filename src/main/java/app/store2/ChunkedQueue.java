package app.store2;

/**
 * Queue whose elements are stored in fixed-size chunks.
 */
final public class ChunkedQueue<V> {

    final public ObjectList<V[]> chunks;
    final public int chunkSize;
    public int size;
    public int head;

    public ChunkedQueue() {
        int capacity = 256;
        int chunkCapacity = chunkCapacity(capacity);
        int chunksCapacity = capacity / chunkCapacity;
        // Two spare chunk slots beyond capacity / chunkSize; for 256 the chunk size is 256, so 3
        // slots.
        chunks = new ObjectList<>(chunksCapacity + 2, 0);
        chunkSize = chunkCapacity;
        size = 0;
        head = 0;
    }

    /**
     * Chunk size used for the requested capacity.
     */
    static public int chunkCapacity(int a) {
        // Results are clamped: below 32 gives 32, at least 57344 gives 32768.
        if (a < 32) {
            a = 32;
        } else {
            if (a >= 7 * 8 * 1024) {
                a = 32 * 1024;
            } else if (a >= 8 * 1024) {
                a = androidx.activity.result.ScreenHelpers.centerOffset(a, 8192, 2, 8192);
            }
        }
        return a;
    }

    final public V getAt(int index) {
        // Index wraps around the whole chunk area, so head can sit anywhere in it.
        index = (head + index) % (chunks.size * chunkSize);
        V[] chunk = chunks.get(index / chunkSize);
        return chunk[index % chunkSize];
    }

    /**
     * Appends a value; when every slot is taken the values are laid out again from the first slot
     * and one more chunk is added.
     */
    @SuppressWarnings("unchecked")
    final public void add(V value) {
        int capacity = chunks.size * chunkSize;
        if (size == capacity) {
            if (head != 0) {
                Object[] values = new Object[size];
                for (int i = 0; i < size; i++) {
                    values[i] = getAt(i);
                }
                for (int i = 0; i < size; i++) {
                    chunks.get(i / chunkSize)[i % chunkSize] = (V) values[i];
                }
                head = 0;
            }
            chunks.add((V[]) new Object[chunkSize]);
            capacity += chunkSize;
        }
        int index = (head + size) % capacity;
        chunks.get(index / chunkSize)[index % chunkSize] = value;
        size++;
    }

    @SuppressWarnings("unchecked")
    final public V remove() {
        V result = getAt(0);
        V[] chunk = chunks.get(head / chunkSize);
        // Release the reference to the removed value.
        chunk[head % chunkSize] = null;
        head = (head + 1) % (chunks.size * chunkSize);
        size--;
        return result;
    }

}
