/*
 * Openable byte handle with an in-memory implementation, plus a separate contract for opening an
 * output sink. ByteArrayHandle builds one ByteArraySource up front and returns that same source
 * from open and from openAt, which ignores the position. All opens therefore share one cursor, and
 * closing one closes them all.
 */
package app.vfs;

import app.vfs.ByteSource.ByteArraySource;

public interface Handle {
    ByteSource openAt(int offset);

    ByteSource open();

    @Override
    String toString();

    public final class ByteArrayHandle implements Handle {
        public final ByteArraySource stream;

        public ByteArrayHandle(final byte[] data) {
            this.stream = new ByteArraySource(data);
        }

        @Override
        public final ByteSource openAt(final int pos) {
            return this.stream;
        }

        @Override
        public final ByteSource open() {
            return this.stream;
        }

        @Override
        public final String toString() {
            // Label built from the identity hash code in hex.
            return "Handle.InputByte@" + Integer.toHexString(this.hashCode());
        }
    }

    public interface OutputOpener {
        ByteSink openOutput();
    }
}
