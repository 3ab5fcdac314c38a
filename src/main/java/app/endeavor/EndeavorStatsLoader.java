/*
 * On success it builds stats from the Settings2 held in statsSource; on failure it falls back to
 * stats with no missions. In both cases statsHolder is set before the counting callback receives
 * the stats.
 */
package app.endeavor;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.vfs.VfsNode;

public final class EndeavorStatsLoader extends VoidCallback {

    public final Loader.ValueHolder statsHolder;
    public final Loader.ValueHolder statsSource;
    public final VfsNode fileHandle;
    public final Callback successCallback;

    public EndeavorStatsLoader(
            final Loader.ValueHolder statsHolder,
            final Loader.ValueHolder statsSource,
            final VfsNode fileHandle,
            final CountingCallback successCallback) {
        super();

        this.statsHolder = statsHolder;
        this.statsSource = statsSource;
        this.fileHandle = fileHandle;
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess() {

        // statsSource.value must hold a Settings2 or null here; null gives empty stats.
        final EndeavorStats stats = new EndeavorStats((Settings2) statsSource.value, fileHandle);
        statsHolder.value = stats;
        successCallback.onSuccess(stats);
    }

    @Override
    public void onFailure(final Exception ex) {

        Log2.errorCause("Error loading endeavor stats (we continue nevertheless).", ex);
        final EndeavorStats stats = new EndeavorStats(null, fileHandle);
        statsHolder.value = stats;
        // Reports success so the callback still receives stats after a read error.
        successCallback.onSuccess(stats);
    }
}
