/*
 * Handles one page of up to 100 report records from the buildGraph request. It appends the records
 * to graph.entries and reports progress. It then calls buildGraph again with the next page offset,
 * until start reaches total.
 */
package app.pipeline;

import account.ReportRecord;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.render4.Callback;

public final class ProgressTask extends Callback<IdCache<ReportRecord, ?>> {
	public final  ClusterIndex graph;
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	public final  long start;
	public final  long total;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}
	
	@Override public final void onSuccess(final IdCache<ReportRecord, ?> records) {
		// Covers the first progress band, 0 to 0.30; start 100 of a total of 400 gives 0.075.
		next.onProgress(((float) start / (float) total) * 0.30f + 0.0f);
		
		for (int i = 0; i < records.list.size; ++i) {
			graph.entries.add(records.get(i));
		}
		
		Pipeline.buildGraph(start + 100L, total, next, context, graph);
	}
	
	public ProgressTask(final long startPos, final long seedTotal, final Callback<ClusterIndex> a, final ManagerSet d, final ClusterIndex b) {
		super();
		
		start = startPos;
		total = seedTotal;
		next = a;
		graph = b;
		context = d;
	}
}
