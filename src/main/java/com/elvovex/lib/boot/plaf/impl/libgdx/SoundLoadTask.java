/*
 * Loads one sound file through libGDX audio on whatever thread runs this delayed task and hands
 * the result to a callback, reporting full progress before success. Failures never reach the
 * callback as errors. The application's load slot is released after either outcome.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import app.identity.Identifiable;
import app.log2.Log2;
import app.platform2.AndroidSound;
import app.platform2.GdxFile;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.vfs.Handle;
import sound.ScalablePlayer;

// Loads a sound from a file; on any failure the silent player is delivered instead.
public final class SoundLoadTask extends DelayedTask {

    public final LibgdxApplication app;
    public final Handle handle;
    public final Callback callback;
    public final Identifiable identifiable;

    public SoundLoadTask(Callback callback, Identifiable identifiable, Handle handle, LibgdxApplication app) {
        super();
        this.app = app;
        this.callback = callback;
        this.identifiable = identifiable;
        this.handle = handle;
    }

    @Override
    public final void run() {
        Callback callback = this.callback;
        Handle handle = this.handle;

        try {
            Log2.traceValue(handle, "Reading/FIX {0}");
            // The handle must be a GdxFile. Any other type throws ClassCastException, which the
            // catch turns into the silent player.
            final Sound sound = Gdx.audio.newSound(((GdxFile) handle).handle);

            // Progress goes straight to 1 because the load is a single blocking call.
            callback.onProgress(1F);
            callback.onSuccess(new AndroidSound(identifiable, sound));
        } catch (Throwable exception) {
            Log2.errorCause("Error loading sound (using SILENT): " + handle, exception);
            // A garbage collection is requested after a failure, before the fallback is delivered.
            System.gc();
            callback.onSuccess(ScalablePlayer.SILENT);
        }

        // Placed outside the try so the slot is released for success and failure alike.
        LibgdxApplication.releaseLoadSlot(app);
    }
}
