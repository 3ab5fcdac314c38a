/*
 * Runs on the main thread when the temporary-file write started by AudioBytesCallback finishes. A
 * write failure is forwarded to the original callback. On success the file is opened as libGDX
 * Music and the caller gets a player wrapper whose first release deletes the temporary file. Both
 * paths free the application's load slot. The success path frees it after the try/catch, whether
 * loading worked or fell back.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import app.log2.Log2;
import app.platform2.AndroidMusic;
import app.platform2.GdxFile;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.vfs.VfsNode;
import audio.music.MusicPlayer;

// Loads music from the temporary file written by AudioBytesCallback; falls back to the silent player on failure.
public final class MusicFileTask extends VoidCallback.MainThreadVoidCallback {

    public final AudioBytesCallback parent;
    public final VfsNode file;

    public MusicFileTask(
            AudioBytesCallback parent,
            VfsNode file) {
        super();
        this.parent = parent;
        this.file = file;
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        AudioBytesCallback parent = this.parent;
        parent.callback.onFailure(exception);
        LibgdxApplication.releaseLoadSlot(parent.app);
    }

    @Override
    public final void dispatchSuccess() {
        final VfsNode file = this.file;
        Callback callback = this.parent.callback;

        try {
            Log2.traceValue(file, "Reading/FIX {0}");

            // The node is cast to GdxFile to reach its libGDX file handle. A node of another type
            // throws here and ends in the silent fallback.
            final Music music = Gdx.audio.newMusic(((GdxFile) file).handle);
            callback.onProgress(1F);

            // Wraps the music so that the temporary file is deleted once the player is disposed.
            callback.onSuccess(new MusicPlayer() {

                // Every playback call is forwarded to this AndroidMusic built over the opened
                // Music.
                public final AndroidMusic delegate = new AndroidMusic(parent.identifiable, music);
                // Starts at 1. The first release brings it to 0 and deletes the file. Later
                // releases drive it negative and do not delete again.
                public int refCount = 1;

                @Override
                public final void stop() {
                    delegate.stop();
                }

                @Override
                public final void play() {
                    delegate.play();
                }

                @Override
                public final void loop() {
                    delegate.loop();
                }

                @Override
                public final void setVolume(float volume) {
                    delegate.setVolume(volume);
                }

                @Override
                public final float getVolume() {
                    // Returns the delegate's volume field instead of querying the Music object.
                    return delegate.volume;
                }

                @Override
                public final boolean isPlaying() {

                    return delegate.isPlaying();
                }

                @Override
                public final boolean isRunning() {

                    return delegate.isRunning();
                }

                @Override
                public final void release() {
                    delegate.release();
                    refCount--;

                    if (refCount == 0) {
                        try {
                            // A failed delete is only logged at debug level. The delegate has
                            // already been released by this point.
                            file.delete();
                        } catch (Exception exception) {
                            Exception e = exception;
                            Log2.debugError("Error deleting file \"" + file + "\".", e);
                        }

                    }
                }
            });
        } catch (Throwable exception) {
            // Any throwable is logged with the source handle, including out-of-memory while
            // opening the music. A garbage collection is then requested and the silent player is
            // delivered as a success, so the caller gets onSuccess on this path as well.
            Log2.errorCause("Error loading sound (using SILENT): " + this.parent.handle, exception);
            System.gc();
            callback.onSuccess(MusicPlayer.SILENT);
        }

        // Runs after either outcome of the try block.
        LibgdxApplication.releaseLoadSlot(this.parent.app);
    }
}
