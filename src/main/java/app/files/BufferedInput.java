/*
 * Reads bytes from a stream that a subclass opens on demand, through one reusable buffer. fill
 * opens the stream on first use and refills the buffer when available reaches zero; read,
 * readInto, skip, size and byteAt all go through it, with bufferPos and available marking the
 * unread window. readChunk and drainTo instead pass the stream to a ReadCallback in fresh arrays,
 * either on the calling thread or in a Worker posted to AppRegistry. Once closed is set, by close
 * or by the end or failure of a chunked read, fill refuses to run.
 */
package app.files;

import java.io.BufferedInputStream;
import java.io.InputStream;

import app.error.IoException;
import app.log2.Log2;
import app.render4.Worker;
import app.runtime.AppRegistry;
import app.vfs.ByteSource;
import lombok.SneakyThrows;

public abstract class BufferedInput implements ByteSource {

    /**
     * bufferSize capped at 65536: 1,000,000 gives 65536 and 4096 stays 4096, so readChunk never
     * allocates more than this.
     */
    public final int chunkSize;

    public final Object tag;
    public final String name;
    public final boolean sync;
    public final boolean silent;

    public byte[] buffer;
    /**
     * Unread bytes are buffer[bufferPos] through buffer[bufferPos + available - 1]; available 0
     * makes fill read again and -1 records end of stream.
     */
    public int bufferPos;
    public int available;
    public InputStream stream = null;
    public boolean closed;
    public final int bufferSize;
    /**
     * Set under lock when a stream is opened by fill or drainTo, so drainTo can refuse a second
     * reader.
     */
    public boolean processing = false;
    public final Object lock = new Object();
    
    public BufferedInput(boolean unused, boolean silent, boolean sync,
        int bufferSize_, String tag, String name) {
        this.silent = silent;
        this.sync = sync;
        this.tag = tag;
        this.name = name;
        if (!silent) {
            Log2.debugWith(tag, "Reading ... {0} ({1})", name);
        }
        this.bufferSize = bufferSize_;
        this.chunkSize = bufferSize_ > 65536 ? 65536 : bufferSize_;
        this.stream = null;
        this.closed = false;
    }

    public abstract BufferedInputStream openStream() throws IoException;

    /**
     * Reads a new block into the start of buffer only when nothing unread remains, so callers may
     * call it before every access.
     */
    @SneakyThrows
    public final void fill() {
        if (closed) {
            throw new IoException("Stream already closed.");
        }
        if (stream == null) {
            synchronized (lock) {
                processing = true;
            }
            stream = openStream();
        }
        if (available == 0) {
            try {
                if (buffer == null) {
                    // Integer.MAX_VALUE asks for a buffer sized once from the stream's estimate:
                    // 500 gives 1024, 5000 gives 8192 and 100000 gives 65536.
                    if (bufferSize == Integer.MAX_VALUE) {
                        int s = stream.available();
                        if (s <= 1024) {
                            buffer = new byte[1024];
                        }
                        else if (s <= 8192) {
                            buffer = new byte[8192];
                        }
                        else {
                            buffer = new byte[65536];
                        }
                    }
                    else {
                        buffer = new byte[bufferSize];
                    }
                }
                bufferPos = 0;
                // On end of stream available stays -1, which read, readInto and skip report as
                // EOF.
                if ((available = stream.read(buffer)) == -1) {
                    stream.close();
                    stream = null;
                }
            }
            catch (Exception e) {
                throw new IoException(e, "ERR");
            }
        }
    }

    /**
     * Peeks pos bytes ahead without consuming anything; the whole window must fit in buffer, so
     * pos must be below buffer.length.
     */
    @Override
    public final byte byteAt(int pos) throws IoException {
        fill();
        if (pos >= buffer.length) {
            throw new IoException("Buffer too small for peek(...). Explicitly define bigger buffer size during opening of the stream (now: " + buffer.length + " bytes).");
        }
        // Unread bytes move to index 0 and more is read after them: bufferPos 10, available 4 and
        // pos 6 copy 4 bytes down, then read from index 4 until available exceeds 6.
        if (pos >= available) {
            if (bufferPos != 0) {
                // Move available data to the beginning of buffer.
                if (available >= 0) {
                    System.arraycopy(buffer, bufferPos + 0, buffer, 0, available);
                }
                // Re-position so that memory starts at the beginning of buffer.
                bufferPos = 0;
            }
            try {
                int read = -1;
                while (pos >= available) {
                    read = stream.read(buffer, available, buffer.length - available);
                    if (read == -1) {
                        break;
                    }
                    available += read;
                }

                if (read == -1) {
                    throw new IoException("ERR");
                }
                else {
                    return buffer[pos];
                }
            }
            catch (Exception e) {
                throw new IoException("Error during input (peek).");
            }
        }
        else {
            return buffer[bufferPos + pos];
        }
    }

    @Override
    public final byte read() throws IoException {
        fill();
        if (available == -1) {
            throw new IoException("EOF");
        }
        --available;
        return buffer[bufferPos++];
    }

    @Override
    public final byte[] readBytes(int count) throws IoException {
        byte[] contents = new byte[count];
        readInto(contents, count);
        return contents;
    }

    /**
     * Counts only the bytes buffered after a fill, not the stream's length, and gives 0 at end of
     * stream.
     */
    @Override
    public final int size() {
        fill();
        return available == -1 ? 0 : available;
    }

    /**
     * Copies in buffer-sized pieces: 10 bytes with 4 buffered takes those 4, then fill reads a new
     * block and the other 6 come from it.
     */
    @Override
    public final void readInto(byte[] dest, int numBytes) throws IoException {
        int currOffset = 0;
        while (numBytes > 0) {
            fill();
            if (available == -1) {
                throw new IoException("EOF");
            }
            else if (numBytes >= available) {
                System.arraycopy(buffer, bufferPos, dest, currOffset, available);
                currOffset += available;
                numBytes -= available;
                available = 0;
            }
            else {
                System.arraycopy(buffer, bufferPos, dest, currOffset, numBytes);
                currOffset += numBytes;
                bufferPos += numBytes;
                available -= numBytes;
                numBytes = 0;
            }
        }
    }

    @Override
    public final void skip(int num) throws IoException {
        while (num > 0) {
            fill();
            if (available == -1) {
                throw new IoException("EOF");
            }
            else if (num >= available) {
                num -= available;
                available = 0;
            }
            else {
                bufferPos += num;
                available -= num;
                num = 0;
            }
        }
    }

    /**
     * Returns 0 after delivering a chunk to onChunk and -1 after onComplete or onError; a null
     * stream counts as finished.
     */
    public final int readChunk(final ReadCallback callback) {

        final String name = this.name;
        final Object tag = this.tag;
        final boolean silent = this.silent;

        if (BufferedInput.this.stream == null) {
            callback.onComplete();
            return -1;
        }
        else {
            try {
                final byte[] bytes;
                final int streamAvailable = BufferedInput.this.stream.available();
                // With no estimate a full chunk is requested; otherwise the estimate is used, up
                // to chunkSize.
                if (streamAvailable == 0) {
                    bytes = new byte[chunkSize];
                }
                else if (streamAvailable > 0 && streamAvailable <= chunkSize) {
                    bytes = new byte[streamAvailable];
                }
                else {
                    bytes = new byte[chunkSize];
                }

                final int read = BufferedInput.this.stream.read(bytes);
                // A read below 1 ends the drain: the stream is closed and dropped and closed is
                // set.
                if (read < 1) {
                    BufferedInput.this.stream.close();
                    BufferedInput.this.stream = null;
                    BufferedInput.this.closed = true;
                    callback.onComplete();
                    if (!silent) {
                        Log2.debugWith(tag, "Reading/EOS {0} ({1})", name);
                    }
                    return -1;
                }
                else {
                    final byte[] array;
                    // With chunkSize 65536 and an estimate of 300, 300 bytes are requested; a read
                    // of 200 is then copied into a 200-byte array so onChunk never sees an unused
                    // tail.
                    if (read < bytes.length) {
                        array = new byte[read];
                        System.arraycopy(bytes, 0, array, 0, read);
                    }
                    else {
                        array = bytes;
                    }
                    callback.onChunk(array);
                    return 0;
                }
            }
            catch (Exception e) {
                // Close errors here are swallowed so the callback hears only about the original
                // exception.
                try {
                    if (BufferedInput.this.stream != null) {
                        BufferedInput.this.stream.close();
                        BufferedInput.this.stream = null;
                    }
                    BufferedInput.this.closed = true;
                }
                catch (Exception ignore) { }
                callback.onError(new IoException(e, "Data I/O error."));
                if (!silent) {
                    Log2.debugWith(tag, "Reading/ERR {0} ({1})", name);
                }
            }
            return -1;
        }
    }

    @Override
    public void drainTo(final ReadCallback callback) {

        // Reading and setting the flag in one locked step lets only the first of two drains, or of
        // fill and a drain, proceed.
        boolean alreadyProcessing = false;
        synchronized (lock) {
            alreadyProcessing = processing;
            processing = true;
        }

        if (alreadyProcessing) {
            callback.onError(new IoException("Already processing."));
        }
        else if (sync) {
            // Synchronous mode loops readChunk on the calling thread until it returns -1.
            try {
                stream = openStream();
                while (readChunk(callback) != -1);
            }
            catch (Exception e) {
                callback.onError(IoException.wrap(e));
            }
        }
        else {
            // The Worker opens the stream on its first work call and then reads one chunk per
            // call, returning readChunk's 0 or -1.
            AppRegistry.defaultInstance.post(new Worker() {
                public boolean started = false;

                @Override
                public final long work(long __) {
                    try {
                        if (!started) {
                            started = true;
                            stream = openStream();
                        }
                        return readChunk(callback);
                    }
                    catch (Exception e) {
                        callback.onError(IoException.wrap(e));
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * Throws if closed is already set, which readChunk also does at end of stream or on failure.
     */
    @Override
    @SneakyThrows
    public void close() {
        String name = this.name;
        Object tag = this.tag;
        boolean silent = this.silent;

        if (closed) {
            throw new IoException("Already closed.");
        }
        try {
            if (stream != null) {
                stream.close();
                stream = null;
            }
            closed = true;
            if (!silent) {
                Log2.debugWith(tag, "Reading/END {0} ({1})", name);
            }
        }
        catch (Exception e) {
            // A failed close still drops the stream and sets closed, and this error is logged even
            // when silent is set.
            stream = null;
            closed = true;
            Log2.debugWith(tag, "Reading/ERR {0} ({1})", name);
            throw new IoException(e, "Error closing input stream.");
        }
    }

    @Override
    public final String toString() {
        return tag != null ? tag.toString() : null;
    }
}
