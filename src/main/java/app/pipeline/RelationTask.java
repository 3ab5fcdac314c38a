/*
 * Handles one page of IdentityNode lookups started by Pipeline.collectRelations. Non-null nodes
 * are stored in graph.nodes under their key. It then calls collectRelations again with the offset
 * moved 100 ids forward.
 */
package app.pipeline;

import account.UserId;
import app.cluster.ClusterIndex;
import app.cluster.IdentityNode;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.render4.Callback;

public final class RelationTask extends Callback<IdCache<IdentityNode, ?>> {
	public final  UserId[] batches;
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	public final  long start;
	public final  ClusterIndex graph;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}
	
	@Override public final void onSuccess(final IdCache<IdentityNode, ?> nodes) {
		// Covers the band from 0.30 to 0.55; start 50 of 100 ids gives 0.425.
		next.onProgress(((float) start / (float) batches.length) * 0.25f + 0.30f);
		
		for (int i = 0; i < nodes.list.size; ++i) {
			final IdentityNode node = nodes.get(i);
			// Null entries are skipped, so a user without a node is left out of the relation scan.
			if (node != null) {
				graph.nodes.put(node.key, node);
			}
		}
		
		Pipeline.collectRelations(start + 100L, next, context, graph, batches);
	}
	
	public RelationTask(final long startPos, final Callback<ClusterIndex> a, final ManagerSet d, final ClusterIndex b, final UserId[] userIds) {
		super();
		
		start = startPos;
		next = a;
		graph = b;
		context = d;
		batches = userIds;
	}
}
