/*
 * Writes the magic bytes, an agent-record header and the world state to a ".temp" child of the
 * world file, then calls copyFrom between the two files and reports to the callback. Any exception
 * closes the writer quietly, reports failure to the callback and logs it.
 */
package app.endeavor;

import app.bytes.ChunkedByteWriter;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.channel2.ChannelLegacy;
import app.lifecycle.Resource;
import app.loader.BufferedOutput;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.save.WorldState;
import app.time.Session;
import app.vfs.VfsNode;

/**
 * Saves the world through a temporary file next to the world file.
 */
public final class SaveWorldTask2 extends DelayedTask {

    public final LegacySaveLoader world;
    public final ChannelLegacy listener;
    public final VfsNode worldFile;
    public final WorldState.AgentRecord outputDigest;
    public final VoidCallback callback;

    public SaveWorldTask2(
            final LegacySaveLoader world,
            final ChannelLegacy listener,
            final VfsNode worldFile,
            final WorldState.AgentRecord outputDigest,
            final VoidCallback callback) {

        this.world = world;
        this.listener = listener;
        this.worldFile = worldFile;
        this.outputDigest = outputDigest;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Exception exception;

        ChannelLegacy wClone = listener;
        VfsNode f = worldFile;
        VoidCallback c = callback;
        LegacySaveLoader w = world;
        // out is declared outside the try so the failure path can close whatever was opened.
        DataOutputWriter out = null;
        {
            try {

                wClone.attach(Session.current());

                // Temp-file location:
                VfsNode tf = f.resolveChild(".temp");

                out = new DataOutputWriter(new ChunkedByteWriter(new BufferedOutput(tf.openOutput(), 1)));

                out.write(w.format.magic);

                final ControlWriter controlOutput = new ControlWriter(out);

                WorldState.AgentRecord.SERIALIZER.write(controlOutput, outputDigest);

                controlOutput.flush();

                // The listener itself is written as the world state, so it must be a WorldState or
                // this cast throws and the save fails.
                WorldState.SERIALIZER.write(controlOutput, (WorldState) wClone);

                out.close();
                // Already closed:
                out = null;

                // Replace
                tf.copyFrom(f);

                c.onSuccess();
                return;

            } catch (final Exception ex) {

                exception = ex;
            }
        }
        // Reached only on failure; out is null if the writer was never opened or was already
        // closed.
        Resource.ResourceCloser.closeQuietly(out);

        c.onFailure(exception);
        Log2.debugError("Error saving world.", exception);
    }

}
