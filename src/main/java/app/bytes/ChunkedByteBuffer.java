/*
 * Collects written bytes into a list of fixed-size arrays, allocating a new array only when a byte
 * needs one, and can join them into one array. All writes go byte by byte through appendByte,
 * which advances chunkIndex and chunkOffset while size counts the bytes written. After close,
 * flush, close and every write throw IoException through sneakyThrow.
 */
package app.bytes;

import app.error.IoException;
import app.store2.ObjectList;

public final class ChunkedByteBuffer implements ByteOutput
{
    public final ObjectList<byte[]> chunks;
    public int chunkSize;
    public int chunkIndex;
    public int chunkOffset;
    public int size;
    public boolean closed;

    public ChunkedByteBuffer()
    {
        this(1024);
    }

    public ChunkedByteBuffer(final byte[] content)
    {
        // The given array becomes the first chunk and is written into from offset 0; size starts
        // at 0 whatever the array holds.
        this.chunkSize = content.length;
        this.chunkIndex = 0;
        this.chunkOffset = 0;
        this.size = 0;
        this.chunks = new ObjectList<byte[]>(1, 0);
        chunks.add(content);
        this.closed = false;
    }

    public ChunkedByteBuffer(final int chunkSize)
    {
        this.chunkSize = chunkSize;
        // A zero size would allocate empty chunks that appendByte could not write into, so it is
        // raised to 1.
        if (this.chunkSize == 0)
        {
            this.chunkSize = 1;
        }
        this.chunkIndex = 0;
        this.chunkOffset = 0;
        this.size = 0;
        this.chunks = new ObjectList<byte[]>(2, 0);
        this.closed = false;
    }

    @Override public void flush()
    {
        if (closed)
        {
            throw sneakyThrow(new IoException("Already closed."));
        }
    }

    @Override public void close()
    {
        if (closed)
        {
            throw sneakyThrow(new IoException("Already closed."));
        }
        else
        {
            closed = true;
        }
    }

    @Override/* ByteOutput */public void writeByte(final byte b)
    {
        if (closed)
        {
            throw sneakyThrow(new IoException("Already closed."));
        }
        else
        {
            appendByte(b);
        }
    }

    @Override/* ByteOutput */public void write(final byte[] data)
    {
        write(data, 0, data.length);
    }

    @Override/* ByteOutput */public void write(final byte[] data, final int offset, final int length)
    {
        if (closed)
        {
            throw sneakyThrow(new IoException("Already closed."));
        }
        else
        {
            // Bytes are copied one at a time; an index past the array raises
            // ArrayIndexOutOfBoundsException after the earlier bytes were already appended.
            for (int n = 0, i = offset; n < length; n += 1, i += 1)
            {
                appendByte(data[i]);
            }
        }
    }

    public byte[] toByteArray()
    {
        // The fast path returns the single chunk itself, without copying, when it is exactly full.
        if (chunks.size == 1 && chunks.get(0).length == size)
        {
            return chunks.get(0);
        }
        else
        {
            int remaining;
            int chunkC;
            int dstPos;
            byte[] data;
            byte[] chunk;
            remaining = size;
            data = new byte[remaining];
            // Ceiling division: size 5 with chunkSize 4 gives 2 chunks; the first copies 4 bytes
            // and the last the remaining 1.
            chunkC = (remaining + chunkSize - 1) / chunkSize;
            dstPos = 0;
            for (int m = 0; m < chunkC; m += 1)
            {
                // When remaining equals chunkSize, the else branch copies the whole last chunk;
                // for example, size 8 copies 4 and then 4.
                if (remaining > chunkSize)
                {
                    chunk = chunks.get(m);
                    System.arraycopy(chunk, 0, data, dstPos, chunkSize);
                    remaining -= chunkSize;
                    dstPos += chunkSize;
                }
                else
                {
                    chunk = chunks.get(m);
                    System.arraycopy(chunk, 0, data, dstPos, remaining);
                }
            }
            return data;
        }
    }

    public void appendByte(final byte b)
    {
        // Chunks are allocated lazily, so a full last chunk leaves no empty one after it.
        if (this.chunkIndex >= this.chunks.size)
        {
            this.chunks.add(new byte[this.chunkSize]);
        }
        final byte[] chunk = this.chunks.get(this.chunkIndex);
        final int offset = this.chunkOffset;
        this.chunkOffset += 1;
        chunk[offset] = b;
        this.size += 1;
        // When a chunk fills, moves to the next index at offset 0.
        if (this.chunkOffset >= this.chunkSize)
        {
            this.chunkIndex += 1;
            this.chunkOffset = 0;
        }
    }

    /**
     * Throws the given Throwable without declaring it; callers write throw on the result only so
     * the path visibly ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
