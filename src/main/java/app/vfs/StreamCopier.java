/*
 * Copies every byte from a handle's source to an output sink in blocks of up to 64 KiB, and closes
 * both ends quietly even when copying throws.
 */
package app.vfs;

import app.error.IoException;
import app.lifecycle.Resource.ResourceCloser;

public final class StreamCopier {
    public static void copyTo(final Handle src, final Handle.OutputOpener dst) throws IoException {
        final byte[] buffer = new byte[65536];
        final ByteSink out = dst.openOutput();
        final ByteSource in = src.open();
        try {
            int avail;
            while ((avail = in.size()) > 0) {
                // Each pass reads min(size, 65536) bytes, so 70000 bytes go as 65536 then 4464;
                // the loop stops when size reaches zero.
                final int chunk = (avail > 65536) ? 65536 : avail;
                in.readInto(buffer, chunk);
                out.write(buffer, 0, chunk);
            }
        } finally {
            ResourceCloser.closeQuietly(out);
            ResourceCloser.closeQuietly(in);
        }
    }
}
