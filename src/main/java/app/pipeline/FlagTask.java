/*
 * Handles one reply from the flagging request that Pipeline.sendBatch sends. The reply holds one
 * Boolean per user id in the current slice of up to 100 ids. Each id whose Boolean is true is
 * added to graph.members. It then hands the next offset back to sendBatch, which keeps going until
 * every slice is done.
 */
package app.pipeline;

import account.UserId;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.render4.Callback;
import app.math.MathUtil;

public final class FlagTask extends Callback<Boolean[]> {
	public final  UserId[] batches;
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	public final  long start;
	public final  ClusterIndex graph;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}

	@Override public final void onSuccess(final Boolean[] statuses) {
		// Fills the last progress band, 0.85 to 1.0; with start 200 of 400 ids this reports 0.5 *
		// 0.15 + 0.85 = 0.925.
		next.onProgress(((float) start / (float) batches.length) * 0.15f + 0.85f);
		
		final long sliceEnd = start + 100L;
		final long sliceLimit = MathUtil.min(sliceEnd, batches.length);
		
		// The reply covers batches[start .. sliceLimit), so entry idx of that range sits at
		// statuses[idx - start].
		for (long idx = start; idx < sliceLimit; ++idx) {
			final boolean flagged = statuses[(int) (idx - start)].booleanValue();
			
			if (flagged) {
				graph.members.add(batches[(int) idx]);
			}
		}
		
		// Passes sliceEnd rather than sliceLimit, so the last slice yields an offset at or past
		// batches.length and sendBatch finishes.
		Pipeline.sendBatch(sliceEnd, next, context, graph, batches);
	}
	
	public FlagTask(final long startPos, final Callback<ClusterIndex> a, final ManagerSet d, final ClusterIndex b, final UserId[] userIds) {
		super();
		
		start = startPos;
		next = a;
		graph = b;
		context = d;
		batches = userIds;
	}
}
