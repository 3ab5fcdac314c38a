/*
 * Handles one page of account lookups started by Pipeline.fetchDescriptors. Each returned Account
 * is stored in graph.hosts under its user. It then calls fetchDescriptors again 100 ids further
 * on.
 */
package app.pipeline;

import account.Account;
import account.UserId;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.render4.Callback;

public final class RecordTask extends Callback<IdCache<Account, UserId>> {
	public final  UserId[] batches;
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	public final  long start;
	public final  ClusterIndex graph;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}

	@Override public final void onSuccess(final IdCache<Account, UserId> accounts) {
		// Covers the band from 0.55 to 0.70; start 0 reports exactly 0.55.
		next.onProgress(((float) start / (float) batches.length) * 0.15f + 0.55f);
		
		for (int i = 0; i < accounts.list.size; ++i) {
			final Account account = accounts.get(i);
			// When a user shows up again, the later account replaces the earlier one in
			// graph.hosts.
			graph.hosts.put(account.user, account);
		}
		
		Pipeline.fetchDescriptors(start + 100L, next, context, graph, batches);
	}
	
	public RecordTask(final long startPos, final Callback<ClusterIndex> a, final ManagerSet d, final ClusterIndex b, final UserId[] userIds) {
		super();
		
		start = startPos;
		next = a;
		graph = b;
		context = d;
		batches = userIds;
	}
}
