/*
 * Decodes list replies the same way as ItemListCallback but delivers to a ValueLoadCallback.
 * Memberships are read with Membership.SERIALIZER, each is bound to the ItemClient and added to an
 * IdCache, and the filled cache goes to RpcClient.completeBatch with ascending set to false.
 */
package app.rpc8;

import app.bytes.LookaheadReader;
import app.ids.IdCache;
import account.Membership;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;

public final class ItemListListener implements Request.ResponseListener {
    public final ItemClient client;

    public final Callback listener;

    public final boolean ascending;

    public ItemListListener(ItemClient client, ValueLoadCallback listener) {
        super();
        this.client = client;
        this.listener = listener;
        this.ascending = false;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.listener.onFailure(exception);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        long i = 0L;
        // Success flag: when set, a long count and the items follow; when clear, a serialized
        // exception is read and passed to onFailure.
        if (reader.readBoolean()) {
            long l = reader.readLong();
            IdCache idCache = new IdCache<>(l);
            while (i < l) {
                Membership item = (Membership) Membership.SERIALIZER.read(reader);
                // Binding happens before the item enters the cache.
                this.client.bindListener(item);
                idCache.add(item);
                i++;
            }
            RpcClient.completeBatch(this.listener, idCache, this.ascending);
            return;
        }
        this.listener.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
