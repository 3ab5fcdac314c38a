/*
 * Byte output contract with a no-op sink and a filter that XORs every byte with 0x77 before
 * passing it to a wrapped sink. The filter forwards writes, flush and close to its delegate. XOR
 * with the same key undoes itself, so DelegatingByteSource restores the bytes.
 */
package app.vfs;

import app.account.ArrayUtil;
import app.error.IoException;
import app.lifecycle.Resource;

public interface ByteSink extends Resource {
    /**
     * Discards every write and ignores flush and close, for callers that need a sink but want no
     * output.
     */
    ByteSink NULL_SINK = new ByteSink() {
        @Override
        public final void writeByte(final byte b) {
        }

        @Override
        public final void close() {
        }

        @Override
        public final void flush() {
        }

        @Override
        public final void write(final byte[] data) {
        }

        @Override
        public final void write(final byte[] data, final int off, final int len) {
        }
    };

    void writeByte(byte b);

    @Override
    void close();

    void flush();

    void write(byte[] data) throws IoException;

    void write(byte[] data, int off, int len);

    // Encodes bytes by XOR with 0x77 before passing them on
    public final class FilteringByteSink implements ByteSink {
        public final ByteSink delegate;

        public FilteringByteSink(final ByteSink delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void write(final byte[] data) throws IoException {
            // Applies the same 0x77 key to the whole array before the delegate sees it.
            ArrayUtil.xor(data, (byte) 119);
            this.delegate.write(data);
        }

        @Override
        public final void write(final byte[] data, final int off, final int len) {
            // Changes the caller's array in place over data[off] to data[off+len-1], so those
            // bytes stay encoded after the call returns.
            for (int i = 0; i < len; ++i) {
                data[i + off] ^= 0x77;
            }
            this.delegate.write(data, off, len);
        }

        @Override
        public final void writeByte(final byte b) {
            this.delegate.writeByte((byte) (b ^ 0x77));
        }

        @Override
        public final void close() {
            this.delegate.close();
        }

        @Override
        public final void flush() {
            this.delegate.flush();
        }
    }
}
