/*
 * RPC client that sends RangeSelection queries and reads back RatingStats results. It supplies the
 * serializers RpcClient needs for the item, the query and the result.
 */
package app.codec2;

import app.ids.Wrapper;
import app.loader.Serializer;
import app.rating.RatingStats;
import app.rpc.client.RpcClient;
import app.security.Credentials;
import app.security.Salt;
import app.tree.CompositeBranch;

public final class ItemStore<A extends Wrapper.Holder> extends
        RpcClient<RatingStats<A>, A, RangeSelection>
        implements ItemCodec<A> {
    public final Serializer<A> codec;
    public final RatingStats.RatingStatsSerializer listCodec;

    /**
     * The value serializer is stored as is and also wrapped in a RatingStats serializer, so both
     * directions use one value format.
     */
    public ItemStore(CompositeBranch engine, Salt config,
                Credentials credentials, Serializer serializer) {
        super(engine, config, credentials);
        this.codec = serializer;
        this.listCodec = new RatingStats.RatingStatsSerializer<>(serializer);
    }

    @Override
    public Serializer<A> newItemSerializer() {
        return codec;
    }

    @Override
    public Serializer<RangeSelection> newQuerySerializer() {
        // Every instance shares the single static RangeSelection serializer, so queries always use
        // that wire layout.
        return RangeSelection.SERIALIZER;
    }

    @Override
    public Serializer<RatingStats<A>> newItemDeserializer() {
        return listCodec;
    }
}
