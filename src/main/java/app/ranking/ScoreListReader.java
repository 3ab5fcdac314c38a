/*
 * Decodes a ranking list reply for a RankingLoader. The reply is a success flag followed by either
 * a count and that many Conversation records, or a serialized exception that goes to onFailure.
 * Each conversation is bound to the loader before it joins the list, so the batch handed to
 * RpcClient.completeBatch holds only bound items. A count of zero still completes with an empty
 * list.
 */
package app.ranking;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.social.Conversation;

public final class ScoreListReader implements Request.ResponseListener {
    
    
    public final RankingLoader cache;
    public final Callback callback;
    /**
     * Fixed to false in the constructor, so every batch this reader completes is passed with
     * append false.
     */
    public final boolean append;
   
    
    public ScoreListReader(final RankingLoader cache, final Callback callback) {
        this.cache = cache;
        this.callback = callback;
        this.append = false;
    }
    
    @Override
    public void onFailure(final Exception exception) {
        // back to client
        this.callback.onFailure(exception);
    }
    
    
    @Override
    public void onResponse(final LookaheadReader in) {
        final boolean success = in.readBoolean();
        if (success) {
            final long count = in.readLong();
            IdCache list = new IdCache(count);
            for (long ii = 0; ii < count; ii++) {
                final Conversation item = (Conversation) Conversation.SERIALIZER.read(in);
                cache.bindListener(item);
                list.add(item);
            }
            RpcClient.completeBatch(callback, list, append);
        } else {
            // failure
            final Exception exception = (Exception) SerializableException.SERIALIZER.read(in);
            callback.onFailure(exception);
        }
    }
}
