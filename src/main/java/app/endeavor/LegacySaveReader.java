/*
 * Reads a full legacy save as a two-part continuation. Part 0 must begin with the loader's magic
 * bytes and may carry a header block that is passed over. Part 1 is decoded with
 * WorldState.SERIALIZER into a ChannelLegacy and passed to the callback. A later part, a signature
 * mismatch or an exception each fail the callback instead.
 */
package app.endeavor;

import app.render4.Callback;
import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.LookaheadReader;
import app.channel2.ChannelLegacy;
import app.error.IoException;
import maploader.ProgressiveLoadCallback;
import app.save.WorldState;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class LegacySaveReader implements ByteSource.Continuation {
    /**
     * Index of the next expected part. It advances only after a part is handled without error.
     */
    public int part;
    public final LegacySaveLoader loader;
    public final Callback callback;
    public final Handle file;

    public LegacySaveReader(final LegacySaveLoader loader, final ProgressiveLoadCallback callback, final VfsNode vfsNode) {
        this.loader = loader;
        this.callback = callback;
        this.file = vfsNode;
        this.part = 0;
    }

    @Override
    public void resume(final Object o) {
        final BufferReader bufferReader = (BufferReader) o;
        try {
            switch (this.part) {
                case 0: {
                    for (int i = 0; i < this.loader.format.magic.length; ++i) {
                        if (bufferReader.read() != this.loader.format.magic[i]) {
                            // This is a failure rather than the null result LegacySaveLoader.parse
                            // gives.
                            this.callback.onFailure(new IoException("Signature does not match."));
                            bufferReader.close();
                            return;
                        }
                    }
                    final LookaheadReader lookaheadReader = new LookaheadReader(bufferReader);
                    // A true boolean marks a header block that is entered and closed without being
                    // read.
                    if (lookaheadReader.readBoolean()) {
                        lookaheadReader.beginBlock(Integer.MIN_VALUE);
                        lookaheadReader.endBlock();
                        break;
                    }
                    break;
                }
                case 1: {
                    final LookaheadReader reader = new LookaheadReader(bufferReader);
                    // Part 1 has no flag byte or decompression, in contrast to ChessSaveReader.
                    final ChannelLegacy channelLegacy = (ChannelLegacy) WorldState.SERIALIZER.read(reader);
                    reader.close();
                    this.callback.onSuccess(channelLegacy);
                    break;
                }
                default: {
                    bufferReader.close();
                    this.callback.onFailure(new IoException("Too many parts returned."));
                    break;
                }
            }
            ++this.part;
        } catch (Exception ex) {
            // Close errors are ignored so the original exception reaches the callback.
            try {
                bufferReader.close();
            } catch (Exception ex2) {}
            this.callback.onFailure(new IoException(ex, "Error loading " + this.file));
        }
    }
}
