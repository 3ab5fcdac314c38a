/*
 * Receives raw bytes, writes them to a temporary file, and passes the file, the bytes and a
 * TempFileTask to WriteTasks.scheduleBytes. The file's extension comes from the audio format table
 * Tune.formats. A failure goes to the wrapped callback and frees the application's load slot. On
 * success nothing is released here.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.identity.Identifiable;
import app.loader.Signature;
import app.loader.WriteTasks;
import app.movie.Tune;
import app.render4.Callback;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class ByteLoadCallback extends Callback<byte[]> {

    public final LibgdxApplication app;
    public final Callback callback;

    public final Identifiable identifiable;
    public final Handle handle;

    public ByteLoadCallback(Callback callback, Identifiable identifiable, Handle handle, LibgdxApplication app) {
        super();
        this.app = app;
        this.callback = callback;
        this.identifiable = identifiable;
        this.handle = handle;
    }

    @Override
    public final void onFailure(Exception exception) {
        callback.onFailure(exception);
        LibgdxApplication.releaseLoadSlot(app);
    }

    // Writes the bytes to a temporary file named by the detected format and continues from there.
    @Override
    public final void onSuccess(byte[] value) {
        byte[] bytes = value;
        Signature format = Tune.formats.detect(bytes);
        // Bytes with no matching signature get the extension "unknown".
        String extension = format != null ? format.extension : "unknown";
        final VfsNode file = app.createTempPath(extension);

        WriteTasks.scheduleBytes(new TempFileTask(this, file), file, bytes);
    }
}
