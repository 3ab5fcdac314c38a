/*
 * Writes a chess save file as a delayed task. The output holds the magic bytes, the session header
 * encoded with GameState.SessionInfo.CODEC, a flag byte, and the world serialized to memory and
 * compressed. ChessSaveReader reads this layout back and relies on the flag to choose
 * decompression. The callback receives one result: a failure from the write or from the final
 * copy, or success.
 */
package app.endeavor;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ChunkedByteWriter;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import chess.GameState;
import app.compress.QpBuffer;
import color.ContextSerializer;
import app.lifecycle.Resource;
import app.loader.BufferedOutput;
import app.loader.Serializer;
import app.log2.Log2;
import app.time.Session;
import app.vfs.VfsNode;
import app.game4.WorldData;

public final class SaveWorldTask extends DelayedTask {
    public final VoidCallback callback;
    public final Save save;
    public final ChessSaveLoader loader;
    public final WorldData world;
    public final VfsNode file;

    @Override
    public void run() {
        final VfsNode file = this.file;
        final VoidCallback callback = this.callback;
        final Save save = this.save;
        final WorldData world = this.world;
        final ChessSaveLoader saveLoader = this.loader;
        VfsNode temp;
        DataOutputWriter dataOutputWriter = null;
        // The save is written to a temporary file that then takes the place of the target.
        try {
            // Sets the world owner's listener to the current session before anything is written.
            world.owner.setListener(Session.current());
            temp = file.resolveChild(".temp");
            dataOutputWriter = new DataOutputWriter(new ChunkedByteWriter(new BufferedOutput(temp.openOutput(), 1)));
            // The magic comes first so readers can reject other formats from the opening bytes.
            dataOutputWriter.write(saveLoader.format.magic);
            final ControlWriter controlWriter = new ControlWriter(dataOutputWriter);
            final Serializer sessionInfo = GameState.SessionInfo.CODEC;
            sessionInfo.write(controlWriter, save);
            controlWriter.flush();
            // Flag 0x10: the world payload that follows is encoded.
            controlWriter.writeByte((byte) 16);
            final ContextSerializer contentRegistry = WorldData.CODEC;
            final Serializer stateCodec = GameState.STATE_CODEC;
            final ChunkedByteBuffer chunkedByteBuffer = new ChunkedByteBuffer(36);
            final ControlWriter controlWriter2 = new ControlWriter(new DataOutputWriter(chunkedByteBuffer));
            // The world goes to an in-memory buffer first because compress needs the whole byte
            // array.
            contentRegistry.write(controlWriter2, stateCodec, world);
            controlWriter2.close();
            final byte[] byteArray = chunkedByteBuffer.toByteArray();
            // Written as a byte array, which ChessSaveReader reads back with readByteArray before
            // QpDecoder.decompress.
            controlWriter.writeBytes(QpBuffer.compress(byteArray));
            dataOutputWriter.close();
        } catch (Exception ex) {
            // Closes the partly written temporary file quietly. The return means no copy follows a
            // failed write.
            Resource.ResourceCloser.closeQuietly(dataOutputWriter);
            callback.onFailure(ex);
            Log2.debugError("Error saving world.", ex);
            return;
        }
        try {
            // Runs only after the writer is closed, so the copy sees the complete temporary file.
            temp.copyFrom(file);
            callback.onSuccess();
        } catch (Exception ex2) {
            callback.onFailure(ex2);
            Log2.debugError("Error saving world.", ex2);
        }
    }

    public SaveWorldTask(final ChessSaveLoader loader, final WorldData world, final VfsNode file, final GameState.SessionInfo save, final VoidCallback callback) {
        this.loader = loader;
        this.world = world;
        this.file = file;
        this.save = save;
        this.callback = callback;
    }
}
