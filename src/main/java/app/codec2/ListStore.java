/*
 * RPC client keyed by RatedItemKey that returns RatedItem values. ListReader reads response items
 * through its item codec. The one value serializer given to the constructor is wrapped twice, once
 * for keys and once for items.
 */
package app.codec2;

import app.ids.Wrapper;
import app.loader.Serializer;
import app.rating.RatedItem;
import app.rpc.client.RpcClient;
import app.security.Credentials;
import app.security.Salt;
import app.tree.CompositeBranch;

public final class ListStore<A extends Wrapper.Holder> extends
        RpcClient<RatedItem<A>, RatedItem.RatedItemKey<A>, Object>
        implements ItemListCodec<A> {
    /**
     * The raw value serializer, kept for the holder type A.
     */
    public final Serializer<A> codec;
    public final RatedItem.RatedItemSerializer itemCodec;
    public final RatedItem.RatedItemKey.RatedItemKeySerializer listCodec;

    public ListStore(CompositeBranch engine, Salt config,
                Credentials credentials, Serializer serializer) {
        super(engine, config, credentials);
        this.codec = serializer;
        // ListReader uses this codec to decode each item in a list response.
        this.itemCodec = new RatedItem.RatedItemSerializer<>(serializer);
        this.listCodec = new RatedItem.RatedItemKey.RatedItemKeySerializer<>(serializer);
    }

    /**
     * Outgoing items are written as keys, and the full RatedItem comes back through
     * newItemDeserializer.
     */
    @Override
    public Serializer<RatedItem.RatedItemKey<A>> newItemSerializer() {
        return listCodec;
    }

    @Override
    public Serializer<RatedItem<A>> newItemDeserializer() {
        return itemCodec;
    }
}
