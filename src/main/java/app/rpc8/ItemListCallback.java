/*
 * Decodes a list reply of Membership values. After a set success flag it reads a count and that
 * many memberships with Membership.SERIALIZER, binds each to the ItemClient, collects them in an
 * IdCache and completes the batch. A cleared flag means a serialized exception follows.
 */
package app.rpc8;

import app.bytes.LookaheadReader;
import app.ids.IdCache;
import account.Membership;
import app.error.SerializableException;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;

public final class ItemListCallback implements Request.ResponseListener {
    public final ItemClient client;

    public final Callback callback;

    public final boolean ascending;

    public ItemListCallback(ItemClient client, Callback<IdCache<Membership, Membership.MembershipPair>> callback) {
        super();
        this.client = client;
        this.callback = callback;
        this.ascending = false;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        long i = 0L;
        // A success flag, then either a counted list of items or a serialized exception.
        if (reader.readBoolean()) {
            // The count is a long, so the loop counter is a long too; a count of zero completes an
            // empty cache.
            long l = reader.readLong();
            IdCache idCache = new IdCache<>(l);
            while (i < l) {
                Membership item = (Membership) Membership.SERIALIZER.read(reader);
                client.bindListener(item);
                idCache.add(item);
                i++;
            }
            RpcClient.completeBatch(callback, idCache, ascending);
            return;
        }
        callback.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
