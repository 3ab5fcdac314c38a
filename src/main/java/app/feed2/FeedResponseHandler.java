/*
 * Decodes a batch reply from the feed service and reports it to a Callback. onResponse reads a
 * success flag. On success it reads a count and that many optional LinkedRecord entries, binds
 * each through the LinkedFeedClient, collects them in an IdCache and completes the batch. On
 * failure it reads a serialized exception and passes it to the callback. Transport errors arrive
 * through onFailure instead.
 */
package app.feed2;

import account.UserId;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.ids.Level;
import app.ids.TimeUuid;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.session4.LinkedRecord;
import app.session4.Rating;

public final class FeedResponseHandler implements Request.ResponseListener {
    public final LinkedFeedClient parser;
    public final Callback callback;
    /**
     * The shown constructor always sets this to false; it is passed on to RpcClient.completeBatch.
     */
    public final boolean ignoreErrors;

    public FeedResponseHandler(LinkedFeedClient parser, Callback callback)
    {
        this.parser = parser;
        this.callback = callback;
        this.ignoreErrors = false;
    }

    @Override
    public final void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader) {
        boolean success = reader.readBoolean();

        Callback callback = this.callback;

        if (success) {
            // The count sizes the IdCache up front. For example, a count of 3 means three entries
            // follow, each starting with its own presence flag.
            long count = reader.readLong();
            IdCache<LinkedRecord, LinkedRecord.LinkedKey> items = new IdCache<>(count);

            for (long i = 0; i < count; ++i) {
                UserId user = null;
                LinkedRecord record = null;

                // a missing record is passed on as null
                if (reader.readBoolean()) {
                    reader.beginBlock(1);

                    Level level = (Level) Level.serializer.read(reader);

                    // The user id sits in its own inner block; when it is absent the record is
                    // built with a null user.
                    if (reader.readBoolean()) {
                        reader.beginBlock(1);
                        user = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
                        reader.endBlock();
                    }

                    record = new LinkedRecord(level, user);
                    record.link = (Rating) Rating.CODEC.read(reader);

                    reader.endBlock();
                }

                // This runs for absent entries as well, so bindListener and items.add each see one
                // call per entry in the reply, null ones included.
                parser.bindListener(record);

                items.add(record);
            }

            RpcClient.completeBatch(callback, items, ignoreErrors);
        }

        else {
            // A failure reply carries a serialized exception in place of the count and entries.
            callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
        }
    }
}
