package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import sound.ScalablePlayer;
import app.log2.Log2;
import app.platform2.AndroidSound;
import app.platform2.GdxFile;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.vfs.VfsNode;

/**
 * Builds a sound player from the file on the main thread and always frees the loader slot
 * afterwards.
 */
public final class TempFileTask extends MainThreadVoidCallback {
    public final ByteLoadCallback args;
    public final VfsNode file;

    public TempFileTask(ByteLoadCallback callback, VfsNode file) {
        this.args = callback;
        this.file = file;
    }

    @Override
    public final void dispatchSuccess() {
        VfsNode soundFile = this.file;
        ByteLoadCallback args = this.args;

       // On any failure the caller still gets success with a silent player, so loading never
       // stalls on one bad sound.
       try {
            Log2.traceValue(soundFile, "Reading/FIX {0}");
            // Assumes the node is a GdxFile; any other node type throws here and falls back to
            // SILENT.
            final Sound sound = Gdx.audio.newSound(((GdxFile)soundFile).handle);
            args.callback.onProgress(1.0f);
            args.callback.onSuccess(new ScalablePlayer() {
                public final AndroidSound audio = new AndroidSound(args.identifiable, sound);
                // Starts at 1 and nothing here increments it, so the first dispose deletes the
                // file.
                public int refCount = 1;

                @Override
                public float getVolume() {
                    return audio.volume;
                }

                @Override
                public void play(float volume) {
                    audio.playOneShot(volume);
                }

                @Override
                public void stop() {
                    audio.stop();
                }

                @Override
                public void play() {
                    audio.play();
                }

                @Override
                public void loop() {
                    audio.loop();
                }

                @Override
                public void setVolume(float volume) {
                    audio.setVolume(volume);
                }

                // deletes the sound file once the last reference is released
                @Override
                public void release() {
                    audio.dispose();
                    // The file is deleted only when the count reaches zero; a failed delete is
                    // only logged.
                    if (--refCount == 0) {
                        try {
                            soundFile.delete();
                        } catch (Exception e) {
                            Log2.debugError("Error deleting file \"" + soundFile + "\".", e);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            Log2.errorCause("Error loading sound (using SILENT): " + args.handle, e);
            // Requests a collection in case the load failed for lack of memory.
            System.gc();
            args.callback.onSuccess(ScalablePlayer.SILENT);
        }

        // Runs on both the success and the silent path so the slot is never held.
        LibgdxApplication.releaseLoadSlot(args.app);
    }

    @Override
    public final void dispatchFailure(final Exception e) {
        args.callback.onFailure(e);
        // The slot is released on failure as well as on success.
        LibgdxApplication.releaseLoadSlot(args.app);
    }
}
