/*
 * Runs as a void callback: on success it reads the source slot as a cache of ranked users and
 * collects the keys of those that are flagged and either expired or found in the filter slot's key
 * store. The keys go to one batch fetch on the client's store, and the resulting cache is relayed
 * to the callback; a failure, whether earlier or from the fetch, reaches the same callback's
 * onFailure. Both slot values must be set before dispatchSuccess runs, because they are cast and
 * read without checks.
 */
package app.idol;

import app.avatar2.RankedUser;
import app.ids.IdCache.ArrayStore;
import app.ids.IdCache;
import app.loader.Loader.SlotHolder;
import app.render4.Callback;
import app.render4.Callback.MainThreadCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.rpc.client.RpcClient;

public final class FilteredListTask extends MainThreadVoidCallback
{
    public final IdolClient client;
    public final SlotHolder sourceList;
    public final SlotHolder filter;
    public final Callback callback;

    public FilteredListTask (IdolClient client,
        SlotHolder componentList, SlotHolder codecList, ArrayCallback callback)
    {
        this.client = client;
        this.sourceList = componentList;
        this.filter = codecList;
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess ()
    {
        // The capacity is the full source size, an upper bound, since only some users pass the
        // test.
        ArrayStore list
            = new ArrayStore(((IdCache) sourceList.value).list.size);

        for (long index = 0; index < ((IdCache) sourceList.value).list.size; index++) {
            RankedUser user = (RankedUser) ((IdCache) sourceList.value).get(index);

            // active users are kept when expired or already present in the filter
            if (user.flagged && (user.isExpired()
                || ((ArrayStore) filter.value).contains(user.key)))
            {
                list.add(user.key);
            }
        }

        MainThreadCallback callback = new MainThreadCallback() {
            @Override
            public final void dispatchSuccess (Object object) {
                IdCache store = (IdCache) object;
                FilteredListTask.this.callback.onSuccess((Object) store);
            }
            @Override
            public final void dispatchFailure (Exception error) {
                FilteredListTask.this.callback.onFailure(error);
            }
        };

        ((RpcClient) client.store).fetchBatch(callback, list, false);
    }

    @Override
    public final void dispatchFailure (Exception e) {
        callback.onFailure(e);
    }
}
