/*
 * Starts the pipeline once the number of report records is known. It sizes every container of a
 * new ClusterIndex from that count. It then calls Pipeline.buildGraph at offset 0, and that stage
 * pages through the records 100 at a time.
 */
package app.pipeline;

import app.cheat.CheatReportCallback;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.render4.Callback;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.UniqueCache;

public final class SeedTask extends Callback<Long> {
	public final  Callback<ClusterIndex> next;
	public final  ManagerSet context;
	
	@Override public final void onFailure(final Exception e) {
		next.onFailure(e);
	}

	@Override public final void onSuccess(final Long seedCount) {
		final long seedTotal = seedCount.longValue();
		
		final ClusterIndex graph = new ClusterIndex();
		// The sizes are guesses taken from the record count; with 1000 records, identities and
		// nodes get 500, clusters get 50, and hosts, links and members get 125 each.
		graph.entries = new ObjectList<>((int) seedTotal, 0);
		graph.identities = new KeyedCache<>((int) (seedTotal / 2L));
		graph.nodes = new KeyedCache<>((int) (seedTotal / 2L));
		graph.clusters = new ObjectList<>((int) (seedTotal / 20L), 0);
		graph.hosts = new KeyedCache<>((int) (seedTotal / 8L));
		graph.links = new KeyedCache<>((int) (seedTotal / 8L));
		graph.members = new UniqueCache<>((int) (seedTotal / 8L));
		
		// The graph made here is the one object that every later task fills in.
		Pipeline.buildGraph(0L, seedTotal, next, context, graph);
	}
	
	public SeedTask(final CheatReportCallback a, final ManagerSet d) {
		super();
		
		next = a;
		context = d;
	}
}
