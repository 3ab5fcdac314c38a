/*
 * Handles the reply to a PlayerListRequest. It decodes a batch of Stop items, registers each with
 * the request through bindListener, and hands the batch to the callback via
 * RpcClient.completeBatch. Unlike the other list readers, it sets ordered to true. Server errors
 * and transport exceptions both reach onFailure.
 */
package app.game.request;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.model.PlaceId;
import app.model.Stop;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;

public final class PlayerListReader implements Request.ResponseListener {
    public final PlayerListRequest request;
    public final Callback callback;
    public final boolean ordered;

    public PlayerListReader(PlayerListRequest used, ValueLoadCallback cb){
       request = used;
       callback = cb;
       ordered = true;
    }

    @Override
    public void onResponse(LookaheadReader tunnel) {
        Callback completed = callback;
        // Reply layout: a success flag, then either a long count followed by that many Stop
        // records, or a serialized exception. A reply of true, 2, Stop, Stop yields two entries.
        if (tunnel.readBoolean()) {
            long len = tunnel.readLong();
            IdCache<Stop, PlaceId> token = new IdCache<>(len);
            for (long i = 0; i < len; i++) {
				PlayerListRequest used  = request;
                Stop newTarget = (Stop) Stop.serializer.read(tunnel);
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
