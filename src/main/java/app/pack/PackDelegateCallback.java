/*
 * Adapts an id store result: on success it asks the manager's service, cast to RpcClient, to fetch
 * those ids as a batch, delivering to the wrapped callback. On failure the error goes straight to
 * that callback.
 */
package app.pack;

import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.rpc.client.RpcClient;

public final class PackDelegateCallback extends Callback<IdCache.ArrayStore> {

    public final Callback delegate;

    public final PackManager manager;

    public PackDelegateCallback(PackManager manager, ValueLoadCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Exception error) {
        this.delegate.onFailure(error);
    }

    @Override
    public final void onSuccess(IdCache.ArrayStore ids) {
        RpcClient client = (RpcClient) manager.service;
        Callback delegate = this.delegate;
        client.fetchBatch(delegate, ids, false);
    }
}
