/*
 * Decodes a list reply of ReportRecord values for a ValueLoadCallback: a success flag, a long
 * count, then that many records read with ReportRecord.CODEC, each bound to the TokenClient and
 * added to an IdCache that RpcClient.completeBatch completes. A cleared flag is followed by a
 * serialized exception instead.
 */
package app.rpc8;

import account.ReportRecord;
import app.bytes.LookaheadReader;
import app.ids.IdCache;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import q2.Request;
import app.render4.Callback;
import app.rpc.client.RpcClient;

public final class TokenListCallback implements Request.ResponseListener {
    public final TokenClient client;

    public final Callback callback;

    public final boolean ascending;

    public TokenListCallback(
            TokenClient client,
            ValueLoadCallback callback
    ) {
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
        if (reader.readBoolean()) {
            long l = reader.readLong();
            // Sized from the count; with a count of three, for instance, three records are read
            // and each is bound and added in order before the batch completes.
            IdCache idCache = new IdCache<>(l);
            while (i < l) {
                ReportRecord item = (ReportRecord) ReportRecord.CODEC.read(reader);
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
