/*
 * Reads a complete chess save for a game load, acting as the continuation of a two-part byte
 * source. Part 0 must start with the loader's magic bytes, failing the callback if not, and may
 * carry a header block that is passed over. Part 1 holds a flag byte and the WorldData, which is
 * delivered to the callback. This matches the layout SaveWorldTask writes.
 */
package app.endeavor;

import app.render4.Callback;
import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.LookaheadReader;
import chess.GameState;
import app.compress.QpDecoder;
import color.ContextSerializer;
import app.error.IoException;
import app.chess.GameLoadCallback;
import app.loader.Serializer;
import app.vfs.Handle;
import app.vfs.VfsNode;
import app.game4.WorldData;

public final class ChessSaveReader implements ByteSource.Continuation {
    /**
     * Index of the next part expected. Any third part is reported as a failure.
     */
    public int part;
    public final ChessSaveLoader loader;
    public final Callback callback;
    /**
     * Used only to name the file in error messages.
     */
    public final Handle file;

    public ChessSaveReader(final ChessSaveLoader loader, final GameLoadCallback callback, final VfsNode vfsNode) {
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
                            // Unlike ChessSaveLoader.parse, a wrong signature here is a failure
                            // rather than a null result.
                            this.callback.onFailure(new IoException("Signature does not match."));
                            bufferReader.close();
                            return;
                        }
                    }
                    final LookaheadReader lookaheadReader = new LookaheadReader(bufferReader);
                    // A true boolean means a header block follows, which is entered and closed
                    // without reading its content.
                    if (lookaheadReader.readBoolean()) {
                        lookaheadReader.beginBlock(Integer.MIN_VALUE);
                        lookaheadReader.endBlock();
                        break;
                    }
                    break;
                }
                case 1: {
                    final LookaheadReader reader = new LookaheadReader(bufferReader);
                    // Flag 0x10 marks a world payload stored in encoded form.
                    final boolean b = (reader.readByte() & 0x10) != 0x0;
                    final Serializer serializer = GameState.STATE_CODEC;
                    final ContextSerializer palette = WorldData.CODEC;
                    final WorldData deserialize;
                    if (b) {
                        // SaveWorldTask writes 16, and 16 & 0x10 = 16, so its files take this
                        // branch. The byte array is decompressed and then deserialized with
                        // STATE_CODEC.
                        deserialize = (WorldData) palette.deserialize(QpDecoder.decompress(reader.readByteArray()), serializer);
                    } else {
                        // Without the flag, the world is read straight from the stream with no
                        // decompression.
                        deserialize = (WorldData) palette.read(reader, serializer);
                    }
                    reader.close();
                    this.callback.onSuccess(deserialize);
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
            // Close errors are swallowed so the original exception is the one passed to the
            // callback.
            try {
                bufferReader.close();
            } catch (Exception ex2) {}
            this.callback.onFailure(new IoException(ex, "Error loading " + this.file));
        }
    }
}
