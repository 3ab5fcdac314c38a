/*
 * Supplies endeavor stats built with no stored properties, so the mission list is empty; it stores
 * them in the holder and passes them to the counting callback.
 */
package app.endeavor;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.vfs.VfsNode;

public final class EmptyEndeavorStatsLoader extends VoidCallback {

    public final Loader.ValueHolder statsHolder;
    public final VfsNode fileHandle;
    public final Callback successCallback;

    public EmptyEndeavorStatsLoader(
            final Loader.ValueHolder statsHolder,
            final VfsNode fileHandle,
            final CountingCallback successCallback) {
        super();

        this.statsHolder = statsHolder;
        this.fileHandle = fileHandle;
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess() {

        final EndeavorStats stats = new EndeavorStats(null, fileHandle);
        statsHolder.value = stats;
        successCallback.onSuccess(stats);
    }

    @Override
    public void onFailure(final Exception ex) {

        Log2.errorCause("Error loading 'empty' endeavor stats (we continue nevertheless).", ex);
        // A failed load still completes through onSuccess, so the callback receives empty stats in
        // both cases.
        onSuccess();
    }
}
