/*
 * Stores bytes in a ring laid over a list of equal chunks whose size is a power of two, so a
 * position splits into a chunk index (>> shift) and an offset (& mask). write adds one chunk at a
 * time when the ring is full, and clear zeroes the used bytes but keeps every chunk.
 */
package app.store2;

import app.error.UncheckedException;
import app.math.MathUtil;

import java.util.Arrays;

/**
 * Byte ring buffer stored in chunks whose size is a power of two.
 */
final public class ByteRingBuffer {

    final public int shift;
    final public int chunkSize;
    final public int mask;
    final public ObjectList buffer;
    public int size;
    public int capacity;
    public int head;

    public ByteRingBuffer(int size) {
        // Chunk size follows ChunkedQueue's rule and is then rounded up to a power of two. Size
        // 100 gives capacity 100, shift 7, chunks of 128 and list room for (100 >> 7) + 2 = 2
        // chunks.
        int capacity = ChunkedQueue.chunkCapacity(size);
        if (capacity < 0) {
            throw new UncheckedException("Input \"a\" cannot be negative " + capacity + ".");
        }
        // Exponent of the smallest power of two that is not below capacity.
        int shift = -1;
        int exponent = 0;
        // power doubles until it overflows to a negative value, so a capacity above 2^30 leaves
        // shift at -1.
        for (int power = 1; power > 0; power *= 2) {
            if (capacity <= power) {
                shift = exponent;
                break;
            }
            exponent++;
        }
        if (shift < 0) {
            throw new UncheckedException("Cannot determine power of 2 value shift for " + capacity + ".");
        }
        int chunkCapacity = 1;
        if (shift <= 0) {
            shift = 0;
        }
        chunkCapacity = MathUtil.pow(2, shift);
        int chunksCapacity = (size >> shift) + 2;
        this.shift = shift;
        this.mask = chunkCapacity - 1;
        this.chunkSize = chunkCapacity;
        this.buffer = new ObjectList(chunksCapacity, 0);
        this.size = 0;
        // No chunk exists until the first write.
        this.capacity = 0;
        this.head = 0;
    }

    final public void write(byte item) {
        int capacity = this.capacity;
        int size = this.size;
        int mask = this.mask;
        int shift = this.shift;
        ObjectList buffer = this.buffer;
        if (size == capacity) {
            int chunkSize = this.chunkSize;
            byte[] newChunk = new byte[chunkSize];
            if (size == 0) {
                buffer.add(newChunk);
            } else {
                int q = 0;
                // Counts the slots from head to the end of its chunk. With chunks of 4, capacity 8
                // and head 6, indices 6 and 7 move to offsets 2 and 3 of the new chunk. That chunk
                // goes in after chunk 1, which holds the last element at index 5. head becomes 10
                // and capacity 12, so the order 6, 7, 0 to 5 is kept and the old slots 6 and 7 are
                // free.
                int qmax = (capacity - this.head) & mask;

                while (q < qmax) {
                    int index1 = (this.head + q) % capacity;
                    int sx = index1 & mask;
                    byte[] chunk = (byte[])buffer.get(index1 >> shift);
                    newChunk[sx] = chunk[sx];
                    chunk[sx] = 0;
                    q++;
                }
                buffer.insert(((this.head + this.size - 1) % capacity >> shift) + 1, newChunk);

                int headLocal = this.head;
                // A head of 0 means the new chunk was added at the end, so head stays where it is.
                if (headLocal != 0) {
                    headLocal += chunkSize;
                    this.head = headLocal;
                }
            }
            capacity = buffer.size * chunkSize;
            this.capacity = capacity;
        }
        int index = (this.head + this.size) % capacity;
        ((byte[])buffer.get(index >> shift))[index & mask] = item;
        this.size++;
    }

    public void clear() {
        int bufferAreaUsedSize = size;
        if (bufferAreaUsedSize > 0) {
            int shift = this.shift;
            // The used bytes span at most this many chunks from head's chunk. Taking the index
            // modulo buffer.size wraps the walk around the list.
            int clearSize = (bufferAreaUsedSize >> shift) + 2;
            ObjectList buffer = this.buffer;
            if (clearSize > buffer.size) {
                clearSize = buffer.size;
            }
            int headFrame = (head >> shift);
            for (int q = 0; q < clearSize; q++) {
                int b = headFrame + q;
                Arrays.fill((byte[])buffer.get(b % buffer.size), (byte)0);
            }
        }
        this.size = 0;
        this.head = 0;
    }

    final public byte get(int globalIndex) {
        // Position relative to head, checked against capacity only and not against size.
        int index = (head + globalIndex) % capacity;
        int frame = index >> shift;
        return ((byte[])buffer.get(frame))[index & mask];
    }


}
