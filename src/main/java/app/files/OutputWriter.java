/*
 * Wraps an OutputStream as a ByteSink, turning each stream exception into an IoException and
 * logging the start and end of writing under logTag. close flushes and releases the stream once;
 * after that out is null.
 */
package app.files;

import java.io.OutputStream;

import app.error.IoException;
import app.log2.Log2;
import app.vfs.ByteSink;
import lombok.SneakyThrows;

public final class OutputWriter implements ByteSink {

    public OutputStream out;
    public final String description;
    public final Object logTag;
    public final boolean forceGc;

    public OutputWriter(boolean forceGc_, OutputStream os, String tag, String description_) {
        this.forceGc = forceGc_;

        this.logTag = tag;
        this.description = description_;
        Log2.debugWith(tag, "Writing ... {0} ({1})", description_);
        this.out = os;
    }

    @Override
    @SneakyThrows
    public final void writeByte(byte b) {
        try {
            // Masking with 0xff keeps the byte's bits as 0 to 255, so -1 becomes 255, the value
            // OutputStream.write(int) writes.
            out.write(((int) b) & 0xff);
        }
        catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    public final void write(byte[] bytes) throws IoException {
        try {
            out.write(bytes);
        }
        catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    @SneakyThrows
    public final void write(byte[] bytes, int offset, int length) {
        try {
            out.write(bytes, offset, length);
        }
        catch (Exception e) {
            throw new IoException(e, "ERR");
        }
    }

    @Override
    @SneakyThrows
    public final void flush() {
        try {
            out.flush();
        }
        catch (Exception e) {
            throw new IoException(e, "Error flushing output stream.");
        }
    }

    @Override
    @SneakyThrows
    public final void close() {
        String description = this.description;
        Object tag = this.logTag;

        // A null out means the writer was already closed, so a second close does nothing.
        if (out != null) {
            try {
                // Buffered bytes are flushed explicitly before the stream is closed.
                out.flush();
                out.close();
                out = null;

                if (forceGc) {
                    System.gc();
                }
                Log2.debugWith(tag, "Writing/END {0} ({1})", description);
            }
            catch (Exception e) {
                // On failure out is left set, so close can be tried again.
                Log2.debugWith(tag, "Writing/ERR {0} ({1})", description);
                throw new IoException(e, "Error closing output stream.");
            }
        }
    }

    @Override
    public final String toString() {
        return logTag != null ? logTag.toString() : null;
    }
}
