/*
 * Turns the outcome of a settings load into ReviewStats. Either outcome builds a ReviewStats,
 * stores it in the holder and passes it to the wrapped callback's onSuccess, so the caller always
 * receives statistics.
 */
package app.review;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.store2.Settings2;
import app.vfs.VfsNode;

public final class ReviewLoadCallback extends Callback {
    public final Loader.ValueHolder holder;

    public final VfsNode storage;

    public final Callback callback;

    @Override
    public final void onFailure(Exception e) {
        // A failed load is logged and then treated as missing settings: ReviewStats built from
        // null starts with fresh counts, and the wrapped callback still sees success.
        Log2.errorCause("Error loading preferences for reviews.", e);

        ReviewStats info = new ReviewStats(null, storage);
        holder.value = info;
        callback.onSuccess(info);
    }

    @Override
    public final void onSuccess(Object data) {
        // The loaded data must be a Settings2; any other type throws ClassCastException here.
        Settings2 cc = (Settings2) data;
        ReviewStats info = new ReviewStats(cc, storage);
        holder.value = info;
        callback.onSuccess(info);
    }

    /**
     * @param holder to store result to
     * @param storage where statistics are saved to
     * @param callback notified with the loaded statistics
     */
    public ReviewLoadCallback(Loader.ValueHolder holder, VfsNode storage, CountingCallback callback) {
        super();
        this.holder = holder;
        this.storage = storage;
        this.callback = callback;
    }
}
