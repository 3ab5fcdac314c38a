package app.rank;

import ab.Colors;
import ab.EngineState;
import ab.FrameLayer;
import ab.Frames;
import ab.IndexBuffer;
import ab.Layer;
import ab.MeshBatch;
import account.UserId;
import app.discovery.ServiceType;
import app.ids.IdCache;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.network.CachingManager;
import app.render4.Callback;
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
     * Key under which this provider is registered with the discovery layer.
     */
    public static final ServiceType RANK_KEY = new ServiceType("rank");
    public final Layer connection;
    public final MeshBatch listener;
    public final Colors handler;

    public RankProvider(UserManager scope, UploadRequest delegate, FrameLayer connection, EngineState listener, IndexBuffer handler)
    {
        super(scope, delegate);
        this.connection = connection;
        this.listener = listener;
        this.handler = handler;
    }
    /**
     * Writes one rank request frame: a marker byte, the level, the id count, then one flagged
     * record per id, and a closing false flag. Any failure while writing goes to the callback
     * instead of being thrown.
     */
    public final void sendRanks(final Callback<IdCache<LinkedRecord,LinkedRecord.LinkedKey>> callback, Level levelId, IdCache.ArrayStore<UserId> ids) {
        ObjectList<UserId> userIds = ids.list;
        // Assumes the connection passed to the constructor is a FrameLayer; another Layer type
        // fails with a class cast.
        FrameLayer conn = (FrameLayer) connection;
        try {
            Request.Builder writer = conn.openWriter();
            writer.writeByte((byte) 1);
            Level.serializer.write(writer, levelId);
            // The count is written before the entries so the reader knows how many flags follow,
            // including those for empty slots.
            writer.writeLong(userIds.size);
            for(long i=0; i<userIds.size; i++)
            {
                Wrapper.Holder idHolder = ids.get(i);
                // An empty slot still takes a false flag, so the entry positions stay aligned with
                // the written count.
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
            // Trailing false terminates the record sequence after the loop.
            writer.writeBoolean(false);
            // The response and any later error reach the callback through the frame handler, not
            // through this method.
            writer.send(new Frames(conn, callback));
        }
        catch(Exception e)
        {
            callback.onFailure(e);
        }
    }
    @Override
    public final PingService getService()
    {
        // Assumes the delegate given to the constructor is an UploadCallback.
        return (UploadCallback)delegate;
    }

    @Override
    public final String getName() {
        return "rank";
    }
}
