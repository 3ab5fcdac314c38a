/*
 * Queued request from `newSound` that waits for the temp file write. On success it fetches a sound
 * player from the delivered handle. On failure it fetches from the tune's in-memory bytes as they
 * are at that moment.
 */
package app.movie;

import app.identity.Identifiable;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.vfs.Handle;
import session.Workbench;

public final class TuneDeliveryCallback extends Callback<Handle> {

    public final Tune.RetainedTune tune;
    public final Callback callback;
    public final Identifiable source;

    public TuneDeliveryCallback(Tune.RetainedTune tune, Callback callback, Identifiable source) {
        this.tune = tune;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void onSuccess(Handle handle) {
        Workbench version = AppRegistry.defaultInstance;
        AppRegistry.RequestFactory.startFetchQueued(callback, handle, source);
    }

    @Override
    public final void onFailure(Exception ex) {
        Workbench version = AppRegistry.defaultInstance;
        AppRegistry.RequestFactory.startFetchQueued(callback, new Handle.ByteArrayHandle(this.tune.data), source);
    }
}
