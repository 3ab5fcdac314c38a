/*
 * Completes the wait for preferences on the main thread. It loads activity from the cache and the
 * locale array with null settings, stores activity in prefsFuture and then reports success to
 * onLoaded; a failure is logged and takes the same path.
 */
package app.settings;

import app.game2.GameSettings;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.vfs.VfsNode;

public final class PrefsWaitCallback extends VoidCallback.MainThreadVoidCallback {
    @Override
    public final void dispatchFailure(Exception error) {
        Log2.errorCause("Error waiting user preferences (continuing nevertheless).", error);
        dispatchSuccess();
    }

    @Override
    public final void dispatchSuccess() {
        // Unlike PrefsLoadCallback, no Settings2 is read here, so load always gets null as its
        // third argument.
        this.activity.load(this.cache, this.servers, null);
        this.prefsFuture.value = this.activity;

        this.onLoaded.onSuccess(this.activity);
    }

    public final ClientSettings activity;
    public final VfsNode cache;
    public final SupportedLocale[] servers;
    public final Loader.ValueHolder prefsFuture;
    public final Callback onLoaded;

    public PrefsWaitCallback(GameSettings activity, VfsNode cache, SupportedLocale[] servers,
            Loader.ValueHolder prefsFuture, CountingCallback onLoaded) {
        this.activity = activity;
        this.cache = cache;
        this.servers = servers;
        this.prefsFuture = prefsFuture;
        this.onLoaded = onLoaded;
    }
}
