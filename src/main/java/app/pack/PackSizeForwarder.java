/*
 * Turns a store result into a count: on success the wrapped callback receives the store's entry
 * count as a Long, so a store of 5 entries yields 5; failures pass through unchanged.
 */
package app.pack;

import app.ids.IdCache;
import app.render4.Callback;

public final class PackSizeForwarder extends Callback<IdCache.ArrayStore> {

    public final Callback delegate;

    public PackSizeForwarder(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Exception error) {
        this.delegate.onFailure(error);
    }

    @Override
    public final void onSuccess(IdCache.ArrayStore store) {
        Long count = (long) store.list.size;
        this.delegate.onSuccess(count);
    }
}
