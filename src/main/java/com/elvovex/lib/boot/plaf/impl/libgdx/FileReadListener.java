/*
 * Continuation that runs when a byte source for an image resource is ready. It reads the whole
 * source into memory. For BITMAP it builds the bitmap directly; for any other type it queues a
 * GraphicDecodeTask on the application. The request's callback, rendition, atlas pages, type and
 * compression flag are kept here so that task can read them through this instance.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import app.bytes.ByteSource;
import app.bytes.DelegatingByteSource;
import app.error.IoException;
import app.render.TextureAtlasPages;
import app.render4.Callback;
import app.resource.Resources;
import app.vfs.Handle;

public final class FileReadListener implements ByteSource.Continuation<DelegatingByteSource> {

    public final LibgdxApplication app;
    public final LibgdxApplication.ResourceType type;
    public final Callback callback;
    public final Resources.Rendition rendition;
    public final TextureAtlasPages atlasPages;
    public final boolean compressed;

    public final Handle handle;

    public FileReadListener(
            Callback callback,
            Resources.Rendition rendition,
            Handle handle,
            TextureAtlasPages atlasPages,
            LibgdxApplication.ResourceType type,
            LibgdxApplication app,
            boolean compressed) {
        this.app = app;
        this.type = type;
        this.callback = callback;
        this.rendition = rendition;
        this.atlasPages = atlasPages;
        this.compressed = compressed;
        this.handle = handle;
    }

    @Override
    public final void resume(DelegatingByteSource value) {
        ByteSource source = value;
        Callback callback = this.callback;
        LibgdxApplication app = this.app;

        try {
            // Reads all source.size() bytes into one array. A read failure lands in the catch
            // below.
            byte[] rawData = source.readBytes(source.size());
            if (type == LibgdxApplication.ResourceType.BITMAP) {
                callback.onProgress(1F);
                callback.onSuccess(app.fromBytes(rawData));
                // The BITMAP path ends here, so it frees the slot now. The queued path does not
                // release the slot in this method.
                LibgdxApplication.releaseLoadSlot(app);
            } else {
                app.addTask(new GraphicDecodeTask(this, rawData));
            }
        } catch (Throwable exception) {
            // Any throwable from reading or building the bitmap is wrapped with the handle in its
            // message. The slot is freed so it is not held after the error.
            callback.onFailure(new IoException(exception, "Error loading: " + handle));
            LibgdxApplication.releaseLoadSlot(app);
        }
    }

}
