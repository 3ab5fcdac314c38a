/*
 * Opens a music file in place, with no temporary copy, and wraps it in AndroidMusic for the
 * callback. A missing file or a failure is also reported through onSuccess, so the callback must
 * treat the silent player as a normal result.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import app.identity.Identifiable;
import app.log2.Log2;
import app.platform2.AndroidMusic;
import app.platform2.GdxFile;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.vfs.Handle;
import audio.music.MusicPlayer;
import audio.music.SilentPlayer;

// Loads music from a file; on a missing file or any failure the silent player is delivered instead.
public final class MusicLoadTask extends DelayedTask {

    public final LibgdxApplication app;
    public final Handle handle;
    public final Callback callback;
    public final Identifiable identifiable;

    public MusicLoadTask(Callback callback, Identifiable identifiable, Handle handle, LibgdxApplication app) {
        super();
        this.app = app;
        this.handle = handle;
        this.callback = callback;
        this.identifiable = identifiable;
    }

    @Override
    public final void run() {
        SilentPlayer SILENT = MusicPlayer.SILENT;
        Callback callback = this.callback;
        Handle handle = this.handle;

        // Declared outside the try so the catch can stop and dispose a Music that was opened
        // before a later step threw, for example in the callback.
        Music music = null;

        try {
            Log2.traceValue(handle, "Reading/FIX {0}");

            // The handle is cast to GdxFile. A missing file only logs a warning, not an error.
            if (((GdxFile) handle).exists()) {
                music = Gdx.audio.newMusic(((GdxFile) handle).handle);

                callback.onProgress(1F);
                callback.onSuccess(new AndroidMusic(identifiable, music));
            } else {
                Log2.warn("Music file does not exists (using SILENT): " + handle);
                callback.onSuccess(SILENT);
            }
        } catch (Throwable exception) {
            Log2.errorCause("Error loading music (using SILENT): " + handle, exception);
            System.gc();

            // Cleanup errors are swallowed so the silent player is still delivered.
            try {
                if (music != null) {
                    music.stop();
                    music.dispose();
                }
            } catch(Exception e) { /*kill it*/}
            callback.onSuccess(SILENT);
        }

        // Reached after both the normal path and the fallback path.
        LibgdxApplication.releaseLoadSlot(app);
    }
}
