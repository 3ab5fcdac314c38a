/*
 * Handles the reply to a NestedListRequest. It decodes a batch of TripRecord items, registers each
 * with the request through bindListener, and hands the batch to the callback via
 * RpcClient.completeBatch with ordered false. Server errors and transport exceptions both reach
 * the callback's onFailure.
 */
package app.game.request;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.model.TripRecord;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;

public final class NestedListReader implements Request.ResponseListener {
    public final NestedListRequest request;
    public final Callback callback;
    public final boolean ordered;

    public NestedListReader(NestedListRequest used, ValueLoadCallback cb){
       request = used;
       callback = cb;
       ordered = false;
    }

    @Override
    public void onResponse(LookaheadReader tunnel) {
        Callback completed = callback;
        // Reply layout: a success flag, then either a long count followed by that many TripRecord
        // entries, or a serialized exception. A count of 0 completes with an empty batch.
        if (tunnel.readBoolean()) {
            long len = tunnel.readLong();
            IdCache<TripRecord, TripRecord.TripKey> token = new IdCache<>(len);
            for (long i = 0; i < len; i++) {
				NestedListRequest used  = request;
                TripRecord newTarget = (TripRecord) TripRecord.serializer.read(tunnel);
                used.bindListener(newTarget);
                token.add(newTarget);
            }
            RpcClient.completeBatch(completed, token, ordered);
        }
        else {
            completed.onFailure(SerializableException.SERIALIZER.read(tunnel));
        }
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }
}
