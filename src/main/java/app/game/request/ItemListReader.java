/*
 * Handles the reply to an ItemListRequest. It decodes a batch of Plan items, registers each with
 * the request through bindListener, and hands the batch to the callback via
 * RpcClient.completeBatch with ordered false. Server errors and transport exceptions both reach
 * the callback's onFailure.
 */
package app.game.request;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.model.Plan;
import app.model.PlanId;
import app.render4.Callback;
import q2.Request;
import app.rpc.client.RpcClient;

public final class ItemListReader implements Request.ResponseListener {
    public final ItemListRequest request;
    public final Callback callback;
    public final boolean ordered;

    public ItemListReader(ItemListRequest used, ValueLoadCallback cb){
       request = used;
       callback = cb;
       ordered = false;
    }

    @Override
    public void onResponse(LookaheadReader tunnel) {
		Callback cb  = callback;
        // Reply layout: a success flag, then either a long count followed by that many Plan
        // records, or a serialized exception. A reply of true, 2, Plan, Plan yields a two-entry
        // batch.
        if (tunnel.readBoolean()) {
            long len = tunnel.readLong();
            IdCache<Plan, PlanId> token = new IdCache<>(len);
            for (long i = 0; i < len; i++) {
				ItemListRequest used  = request;
                Plan newTarget = (Plan) Plan.codec.read(tunnel);
                used.bindListener(newTarget);
                token.add(newTarget);
            }
            RpcClient.completeBatch(cb, token, ordered);
        }
        else {
            cb.onFailure(SerializableException.SERIALIZER.read(tunnel));
        }
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }
}
