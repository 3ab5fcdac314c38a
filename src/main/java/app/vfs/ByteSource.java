/*
 * Byte input contract with three sources: a base class whose synchronous methods throw, an
 * in-memory source over one array, and a decorator that XORs the delegate's bytes with 0x77.
 * ByteArraySource keeps its read cursor as a chunk index plus an offset inside that chunk. read,
 * skip and byteAt step across chunks through chunkAt, which knows only chunk 0. drainTo hands the
 * whole array to a callback and drops it. The decorator forwards size, skip, close, byteAt and the
 * bulk reads, and decodes data on the way back.
 */
package app.vfs;

import app.account.ArrayUtil;
import app.error.IoException;
import app.error.UncheckedException;
import app.lifecycle.Resource;

public interface ByteSource extends Resource {
    byte byteAt(int index) throws IoException;

    byte[] readBytes(int length) throws IoException;

    @Override
    void close();

    void readInto(byte[] dst, int length) throws IoException;

    byte read() throws IoException;

    int size();

    void skip(int amount) throws IoException;

    void drainTo(ReadCallback callback);

    /**
     * Base for sources that deliver data only through drainTo. Every synchronous method, close
     * included, is final and throws UncheckedException, so drainTo is the only method a subclass
     * writes.
     */
    public abstract class AbstractByteSource implements ByteSource {
        @Override
        public final byte byteAt(final int index) {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final byte[] readBytes(final int length) {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final void close() {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final void readInto(final byte[] data, final int length) {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final byte read() {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final int size() {
            throw new UncheckedException("not supported.");
        }

        @Override
        public final void skip(final int amount) {
            throw new UncheckedException("not supported.");
        }
    }

    public final class ByteArraySource implements ByteSource {
        /**
         * Chunk the cursor currently sits in.
         */
        public int chunkIndex;
        /**
         * Position inside the current chunk; together with chunkIndex it forms the read cursor.
         */
        public int chunkOffset;
        /**
         * Backing array and sole chunk; close and drainTo set it to null.
         */
        public byte[] data;

        public ByteArraySource(final byte[] data) {
            this.chunkIndex = 0;
            this.chunkOffset = 0;
            this.data = data;
        }

        @Override
        public final byte byteAt(final int idx) {
            // Looks ahead from the cursor without moving it: the offset plus idx is reduced by
            // chunk lengths until it falls inside one chunk. Example: offset 3 and idx 4 over a
            // 10-byte array read data[7].
            int n = this.chunkOffset + idx;
            int n2;
            for (n2 = this.chunkIndex; n >= this.chunkAt(n2).length; n -= this.chunkAt(n2).length, ++n2) {
            }
            return this.chunkAt(n2)[n];
        }

        @Override
        public final byte[] readBytes(final int length) {
            // Fast path: if the cursor is at the start of a chunk exactly length bytes long, that
            // chunk's array is returned without copying. The cursor then moves to the next chunk,
            // and the caller shares the backing array.
            if (this.chunkOffset == 0 && this.chunkAt(this.chunkIndex).length == length) {
                final int chunkIndex = this.chunkIndex;
                this.chunkIndex = chunkIndex + 1;
                return this.chunkAt(chunkIndex);
            }
            // Otherwise bytes are copied one at a time through read, which advances the cursor by
            // length.
            final byte[] dst = new byte[length];
            this.readInto(dst, length);
            return dst;
        }

        @Override
        public final void close() {
            // A second close throws IoException, which is rethrown through sneakyThrow without a
            // throws clause on close.
            try {
                if (this.data == null) {
                    throw new IoException("Already closed.");
                }
                this.data = null;
            } catch (final Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Only a single chunk exists
        public final byte[] chunkAt(final int n) {
            // Any index other than 0 raises NullPointerException through throw null, so walking
            // past the array's end fails here.
            if (n != 0) {
                throw null;
            }
            return this.data;
        }

        @Override
        public final byte read() {
            // First moves the cursor into the next chunk while the offset is at or past the
            // current chunk's end. Then it advances the offset and returns the byte just passed.
            // Example: with a 4-byte array and offset 2, it returns data[2] and leaves offset 3.
            while (this.chunkOffset >= this.chunkAt(this.chunkIndex).length) {
                this.chunkOffset -= this.chunkAt(this.chunkIndex).length;
                ++this.chunkIndex;
            }
            ++this.chunkOffset;
            return this.chunkAt(this.chunkIndex)[this.chunkOffset - 1];
        }

        @Override
        public final int size() {
            // Adds up the lengths of chunks from chunkIndex through chunk 0 (the loop bound is 1)
            // and subtracts the offset to give the bytes left. Example: a 10-byte array at offset
            // 4 gives 6.
            int n = 0;
            for (int i = this.chunkIndex; i < 1; ++i) {
                n += this.chunkAt(i).length;
            }
            return n - this.chunkOffset;
        }

        @Override
        public final void skip(final int offset) {
            // Moves the offset forward, then carries whole chunk lengths into chunkIndex the way
            // read does. Example: a 10-byte array at offset 3, skipped by 4, sits at offset 7 in
            // chunk 0.
            this.chunkOffset += offset;
            while (this.chunkOffset >= this.chunkAt(this.chunkIndex).length) {
                this.chunkOffset -= this.chunkAt(this.chunkIndex).length;
                ++this.chunkIndex;
            }
        }

        @Override
        public final void drainTo(final ReadCallback cb) {
            // The field is read once into a local, so the null check and the delivered array are
            // the same reference. The whole array goes out in one onChunk call, whatever the
            // cursor position. A later call, or a call after close, reports IoException through
            // onError instead of throwing.
            final byte[] localData = this.data;
            if (localData != null) {
                cb.onChunk(localData);
                this.data = null;
                cb.onComplete();
            } else {
                cb.onError(new IoException("Already closed."));
            }
        }

        @Override
        public final void readInto(final byte[] dst, final int length) {
            // Fills dst from index 0 one byte at a time through read, so dst must hold at least
            // length bytes and the cursor advances by length.
            for (int i = 0; i < length; ++i) {
                dst[0 + i] = this.read();
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
            // The cast to T is erased, so the throwable passes through unchanged. The
            // RuntimeException return type only lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }

    // Decodes the delegate's bytes by XOR with 0x77
    public final class DelegatingByteSource implements ByteSource {
        public final ByteSource delegate;

        public DelegatingByteSource(final ByteSource delegate) {
            this.delegate = delegate;
        }

        @Override
        public final byte[] readBytes(final int length) throws IoException {
            final byte[] result = this.delegate.readBytes(length);
            ArrayUtil.xor(result, (byte) 119);
            return result;
        }

        @Override
        public final void readInto(final byte[] dst, final int length) throws IoException {
            this.delegate.readInto(dst, length);
            // Decodes only the first length bytes of dst, the part the delegate just filled.
            for (int i = 0; i < length; ++i) {
                dst[i + 0] ^= 0x77;
            }
        }

        @Override
        public final byte byteAt(final int idx) throws IoException {
            return (byte) (this.delegate.byteAt(idx) ^ 0x77);
        }

        @Override
        public final void close() {
            this.delegate.close();
        }

        @Override
        public final byte read() {
            return 0;
        }

        @Override
        public final int size() {
            return this.delegate.size();
        }

        @Override
        public final void skip(final int offset) throws IoException {
            this.delegate.skip(offset);
        }

        @Override
        public final void drainTo(final ReadCallback cb) {
            // Wraps the callback so each chunk is decoded with the same key before the caller sees
            // it. Completion and errors pass through unchanged.
            final ReadCallback wrapper = new ReadCallback() {
                @Override
                public final void onChunk(final byte[] data) {
                    ArrayUtil.xor(data, (byte) 119);
                    cb.onChunk(data);
                }

                @Override
                public final void onComplete() {
                    cb.onComplete();
                }

                @Override
                public final void onError(final IoException ex) {
                    cb.onError(ex);
                }
            };
            this.delegate.drainTo(wrapper);
        }
    }

    /**
     * Receiver for drainTo: data arrives through onChunk, onComplete follows the last chunk, and
     * onError reports a source that cannot deliver.
     */
    public interface ReadCallback {
        void onComplete();

        void onError(IoException ex);

        void onChunk(byte[] data);
    }
}
