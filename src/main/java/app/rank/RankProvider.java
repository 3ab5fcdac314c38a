/*
 * Sends ranking requests over a feed connection and reports the reply or any failure to a
 * callback. sendRanks writes a level and a list of user ids, giving each slot a presence flag, and
 * hands the response to a FeedResponseHandler built on the same connection. getService returns the
 * upload delegate as an UploadCallback, and getName returns the fixed name "rank".
 */
package app.rank;

import app.feed2.FeedSource;
import app.feed2.SessionFeedClient;
import app.feed2.LinkedFeedClient;
import app.feed2.FeedResponseHandler;
import app.feed2.ReferenceFeedClient;
import app.feed2.FeedStore;
import app.feed2.FeedListener;
import account.UserId;
import app.discovery.ServiceType;
import app.ids.IdCache;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.network.CachingManager;
import app.render4.Callback;
import app.security.Grantable;
import app.session3.UserManager;
import app.session4.LinkedRecord;
import app.store2.ObjectList;
import app.upload.UploadCallback;
import app.upload.UploadRequest;
import ping.PingService;
import q2.Request;

/**
 * Requests ranking information to the host.
 */
public final class RankProvider extends CachingManager
{
    /**
     * Service type key named "rank", shared by every instance.
     */
    public static final ServiceType RANK_KEY = new ServiceType("rank");
    public final FeedStore connection;
    public final FeedListener listener;
    public final FeedSource handler;
    /**
     * Client of the ranking pages: the ranked users of one level, page by page.
     */
    public final Grantable rpcClient;

    public RankProvider(UserManager scope, UploadRequest delegate, LinkedFeedClient connection, SessionFeedClient listener, ReferenceFeedClient handler, Grantable rpcClient)
    {
        super(scope, delegate);
        this.connection = connection;
        this.listener = listener;
        this.handler = handler;
        this.rpcClient = rpcClient;
    }
    /**
     * Request layout: a leading byte 1, the level, the id count as a long, then one entry per
     * index, either true followed by a block holding the TimeUuid or a lone false for an empty
     * slot, and a closing false. Two ids with the second slot empty write 1, level, 2, true,
     * block, false, false.
     */
    public final void sendRanks(final Callback<IdCache<LinkedRecord,LinkedRecord.LinkedKey>> callback, Level levelId, IdCache.ArrayStore<UserId> ids) {
        ObjectList<UserId> userIds = ids.list;
        // Assumes the connection passed to the constructor is a LinkedFeedClient; another FeedStore type
        // fails with a class cast.
        LinkedFeedClient conn = (LinkedFeedClient) connection;
        // Any exception while building or sending the request goes to callback.onFailure instead
        // of propagating to the caller.
        try {
            Request.Builder writer = conn.newRequest();
            writer.writeByte((byte) 1);
            Level.serializer.write(writer, levelId);
            writer.writeLong(userIds.size);
            // The count written before the loop is the same size that bounds it, so the reader
            // gets exactly that many entries.
            for(long i=0; i<userIds.size; i++)
            {
                Wrapper.Holder idHolder = ids.get(i);
                // An empty slot still writes its false flag, which keeps entry positions aligned
                // with the list indices.
                if(idHolder!=null)
                {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    TimeUuid.serializer.write(writer, (TimeUuid) idHolder.item);
                    writer.writeEnd();
                }
                else
                {
                    writer.writeBoolean(false);
                }
            }
            // A trailing false follows the last entry.
            writer.writeBoolean(false);
            writer.send(new FeedResponseHandler(conn, callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }
    @Override
    public final PingService getService()
    {
        return (UploadCallback)delegate;
    }

    @Override
    public final String getName() {
        return "rank";
    }
}
