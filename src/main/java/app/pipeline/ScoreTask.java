/*
 * Handles one page of membership lookups started by Pipeline.fetchRecords. Each non-null
 * Membership is stored in graph.links under its second user. It then calls fetchRecords again 100
 * ids further on, which leads into sendBatch once every page is done.
 */
package app.pipeline;

import account.Membership;
import account.UserId;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.render4.Callback;

public final class ScoreTask extends Callback<IdCache<Membership, Membership.MembershipPair>> {
	public final  UserId[] batches;
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	public final  long start;
	public final  ClusterIndex graph;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}

	@Override public final void onSuccess(final IdCache<Membership, Membership.MembershipPair> links) {
		// Covers the band from about 0.70 to 0.85; start 100 of 200 ids gives about 0.775.
		final float percent = ((float) start / (float) batches.length) * 0.15f + 0.70000005f;
		next.onProgress(percent);
		
		for (int i = 0; i < links.list.size; ++i) {
			final Membership membership = links.get(i);
			if (membership != null) {
				// A later membership for the same second user replaces the earlier one.
				graph.links.put(membership.getSecondUser(), membership);
			}
		}
		
		Pipeline.fetchRecords(start + 100L, next, context, graph, batches);
	}
	
	public ScoreTask(final long startPos, final Callback<ClusterIndex> a, final ManagerSet d, final ClusterIndex b, final UserId[] userIds) {
		super();
		
		start = startPos;
		next = a;
		graph = b;
		context = d;
		batches = userIds;
	}
}
