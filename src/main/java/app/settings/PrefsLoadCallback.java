/*
 * Completes the preference load on the main thread. It reads the loaded Settings2 from
 * prefsFuture, has activity load itself from the cache, the locale array and those settings,
 * publishes activity in prefsHolder and then reports success to onLoaded.
 */
package app.settings;

import app.game2.GameSettings;
import app.loader.CountingCallback;
import app.loader.Loader;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.store2.Settings2;
import app.vfs.VfsNode;

public final class PrefsLoadCallback extends VoidCallback.MainThreadVoidCallback {
    @Override
    public final void dispatchFailure(Exception error) {
        // A failure is logged and then handled as a success, so startup goes on with whatever
        // prefsFuture holds.
        Log2.errorCause("Error loading user preferences (continuing nevertheless).", error);
        dispatchSuccess();
    }

    @Override
    public final void dispatchSuccess() {
        // Casting null succeeds, so an empty holder reaches load as null settings.
        final Settings2 settings = (Settings2) this.prefsFuture.value;

        this.activity.load(this.cache, this.servers, settings);
        // Published before onLoaded fires, so the callback already sees the holder filled.
        this.prefsHolder.value = this.activity;

        this.onLoaded.onSuccess(this.activity);
    }

    public final ClientSettings activity;
    public final VfsNode cache;
    public final SupportedLocale[] servers;
    public final Loader.ValueHolder prefsFuture;
    public final Loader.ValueHolder prefsHolder;
    public final Callback onLoaded;

    public PrefsLoadCallback(GameSettings activity, VfsNode cache, SupportedLocale[] servers,
            Loader.ValueHolder prefsFuture, Loader.ValueHolder prefsHolder,
            CountingCallback onLoaded) {
        this.activity = activity;
        this.cache = cache;
        this.servers = servers;
        this.prefsFuture = prefsFuture;
        this.prefsHolder = prefsHolder;
        this.onLoaded = onLoaded;
    }
}
