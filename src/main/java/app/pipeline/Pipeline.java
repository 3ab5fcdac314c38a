/*
 * Runs a chain of asynchronous stages that groups user ids into clusters inside one shared
 * ClusterIndex. The stages run in this order: buildGraph, collectRelations, fetchDescriptors,
 * fetchRecords and sendBatch. Each stage calls itself again through a task callback, moving
 * forward 100 ids per request, until its offset passes the end. It then starts the next stage at
 * offset 0. buildGraph merges users that share a target identifier or a label. collectRelations
 * adds RELATION clusters and flattens every cluster member into the id array that the later stages
 * page through. sendBatch sorts the clusters and hands the graph to next.onSuccess.
 */
package app.pipeline;

import account.ReportRecord;
import account.UserId;
import app.cash.CashModule;
import app.cluster.Cluster;
import app.cluster.ClusterComparator;
import app.cluster.ClusterIndex;
import app.cluster.Cluster.ClusterKind;
import app.cluster.Group;
import app.cluster.Identity;
import app.cluster.IdentityNode;
import app.cluster.ScoreTracker;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.DeviceIdentity;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.account.ArrayUtil;
import app.render4.Callback;
import app.rpc.client.BooleanArrayCallback;
import app.rpc.client.RpcClient;
import app.scan.ScanCommand;
import app.session3.UserManager;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.store2.UniqueCache;
import app.math.MathUtil;
import q2.Request;
import geo.Country;

import com.android.billingclient.api.ClientHelpers;

public final class Pipeline {
	/**
	 * With seedTotal 250, report pages are requested at 0, 100 and 200; ProgressTask then calls
	 * back with 300, which takes the grouping branch.
	 */
	public static void buildGraph(final long startPos, final long seedTotal, final Callback<ClusterIndex> next, final ManagerSet context, final ClusterIndex graph) {
		// Every report page is now in graph.entries, so grouping can start.
		if (startPos >= seedTotal) {
			final int totalEntries = graph.entries.size;

			for (int i = 0; i < totalEntries; ++i) {
				final ReportRecord entry = graph.entries.get(i);

				final UserId profile = entry.profile;
				final Country locale = entry.kind;
				final String hostKey = entry.target.getIdentifier();
				final String aliasKey = entry.label;
				final boolean flagged = entry.target.vm != null;

				// Keeps one Identity per profile. Its names and aliases collect every distinct
				// target identifier and label seen for that profile.
				Identity identity = graph.identities.get(profile);
				if (identity == null) {
					identity = new Identity();
					identity.node = profile;
					identity.names = new UniqueCache<>(8);
					identity.aliases = new UniqueCache<>(8);
					identity.verified = false;
					graph.identities.put(profile, identity);
				}

				// A record with no country leaves the country set by an earlier record unchanged.
				if (locale != null) {
					identity.profile = locale;
				}

				identity.names.add(hostKey);
				identity.aliases.add(aliasKey);
				// This is overwritten on every record, so the last record for a profile decides
				// verified.
				identity.verified = flagged;
			}

			// map groups profiles by target identifier and map2 groups them by label. The two
			// lists keep each key once, in the order it was first seen, so the merge loops can
			// visit every key.
			final IdMap<String, UniqueCache<UserId>> map = new IdMap<>(graph.entries.size, 0.75f);
			final ObjectList<String> hostList = new ObjectList<>(graph.entries.size, 0);

			final IdMap<String, UniqueCache<UserId>> map2 = new IdMap<>(graph.entries.size, 0.75f);
			final ObjectList<String> aliasList = new ObjectList<>(graph.entries.size, 0);

			final int totalCount = graph.entries.size;
			for (int i = 0; i < totalCount; ++i) {
				final ReportRecord entry = graph.entries.get(i);

				final String hostId = entry.target.getIdentifier();
				UniqueCache<UserId> bucket = map.get(hostId);
				if (bucket == null) {
					bucket = new UniqueCache<>(4);
					if (!map.containsKey(hostId)) {
						hostList.add(hostId);
					}
					map.put(hostId, bucket);
				}
				bucket.add(entry.profile);

				final String deviceId = entry.label;
				UniqueCache<UserId> bucket2 = map2.get(deviceId);
				if (bucket2 == null) {
					bucket2 = new UniqueCache<>(4);
					if (!map2.containsKey(deviceId)) {
						aliasList.add(deviceId);
					}
					map2.put(deviceId, bucket2);
				}
				bucket2.add(entry.profile);
			}

			// hosts listed in DeviceIdentity.macs are not grouped
			for (int i = 0; i < hostList.size; ++i) {
				final String hostId = hostList.get(i);
				if (ClientHelpers.indexOf(DeviceIdentity.macs, hostId) < 0) {
					// A bucket is merged only when at least two profiles share it. For example,
					// users A and B that both report identifier h1 give the bucket [A, B], which
					// becomes one LOCATION_ID merge.
					if (map.get(hostId).list.size >= 2) {
						graph.merge(ClusterKind.LOCATION_ID, map.get(hostId));
					}
				}
			}

			for (int i = 0; i < aliasList.size; ++i) {
				final String address = aliasList.get(i);
				if (map2.get(address).list.size >= 2) {
					graph.merge(ClusterKind.LOCATION_IP, map2.get(address));
				}
			}

			// Every profile with at least one record goes into the relation stage, not only the
			// merged ones.
			final int uniqueUsers = graph.identities.list.size;
			final UserId[] userIds = new UserId[uniqueUsers];
			for (int i = 0; i < uniqueUsers; ++i) {
				userIds[i] = graph.identities.valueAt(i).node;
			}

			Pipeline.collectRelations(0L, next, context, graph, userIds);
		}
		else {
			final UserManager userManager = ((ManagerSetImpl) context).network.userManager;

			// ProgressTask appends the returned records and calls back with startPos + 100.
			final ProgressTask queryCallback = new ProgressTask(startPos, seedTotal, next, context, graph);

			((RpcClient) userManager.teamConnection).fetchItemListNoFlag(queryCallback, startPos, 100L);
		}
	}

	/**
	 * Loads account data for the flattened cluster members, one page at a time through RecordTask.
	 * It moves on to fetchRecords once the offset passes the end.
	 */
	public static void fetchDescriptors(final long startOffset, final Callback<ClusterIndex> next, final ManagerSet context, final ClusterIndex graph, final UserId[] batches) {
		if (startOffset >= batches.length) {
			Pipeline.fetchRecords(0L, next, context, graph, batches);
		}
		else {
			final UserManager appState = ((ManagerSetImpl) context).network.userManager;

			final RecordTask nextTask = new RecordTask(startOffset, next, context, graph, batches);
			final IdCache.ArrayStore<UserId> source = new IdCache.ArrayStore<>(batches, startOffset);

			appState.fetchUsers(nextTask, source);
		}
	}

	/**
	 * The final stage. It asks for a Boolean per id in slices of 100 and collects the true ones
	 * through FlagTask.
	 */
	public static void sendBatch(final long offset, final Callback<ClusterIndex> next, final ManagerSet context, final ClusterIndex graph, final UserId[] batches) {
		if (offset >= batches.length) {
			// Sorting happens only once, after every slice has been answered, just before the
			// graph is delivered.
			graph.clusters.sort(new ClusterComparator(graph));

			next.onSuccess(graph);
		}
		else {
			final CashModule limitClient = ((ManagerSetImpl) context).network.cashModule;

			final FlagTask callback = new FlagTask(offset, next, context, graph, batches);
			final int from = (int) offset;
			// With 250 ids and offset 200, the slice is ids 200 to 249, which is 50 ids.
			final int to = (int) MathUtil.min(offset + 100L, batches.length);
			final UserId[] ids = (UserId[]) (to < from ? null : ArrayUtil.copyOfRange(batches, from, to, UserId[].class.getComponentType()));

			final RpcClient client = (RpcClient) limitClient.limits;
			try {
				final Request.Builder writer = client.newRequest();
				// request 44: one optional entry per id, answered with a Boolean[]
				writer.writeByte((byte) 44);
				writer.writeInt(ids.length);
				// Each id is written as a presence Boolean, followed by its TimeUuid in a block
				// when the id is present, so null slots still take a position in the reply.
				for (int i = 0; i < ids.length; ++i) {
					final Wrapper id = ids[i];
					if (id != null) {
						writer.writeBoolean(true);
						writer.beginBlock(1);
						TimeUuid.serializer.write(writer, (TimeUuid) id.getValue());
						writer.writeEnd();
					}
					else {
						writer.writeBoolean(false);
					}
				}
				writer.send(new BooleanArrayCallback(callback));
			}
			catch (final Exception e) {
				// An error while building or sending the request goes through FlagTask, which
				// passes it on to next.onFailure.
				callback.onFailure(e);
			}
		}
	}

	/**
	 * Loads memberships for the same id array through ScoreTask, and then starts sendBatch at
	 * offset 0.
	 */
	public static void fetchRecords(final long index, final Callback<ClusterIndex> next, final ManagerSet context, final ClusterIndex graph, final UserId[] batches) {
		if (index >= batches.length) {
			Pipeline.sendBatch(0L, next, context, graph, batches);
		}
		else {
			final UserManager client = ((ManagerSetImpl) context).network.userManager;
			final ScoreTask callback = new ScoreTask(index, next, context, graph, batches);
			final IdCache.ArrayStore<UserId> requestData = new IdCache.ArrayStore<>(batches, index);
			client.loadUsersWithCache(callback, requestData);
		}
	}

	/**
	 * While the offset is below batches.length, this loads an IdentityNode per id. Once every node
	 * is stored, it builds RELATION clusters from the group scores.
	 */
	public static void collectRelations(final long index, final Callback<ClusterIndex> next, final ManagerSet context, final ClusterIndex graph, final UserId[] batches) {
		if (index >= batches.length) {
			for (int i = 0; i < graph.nodes.list.size; ++i) {
				final IdentityNode identity = graph.nodes.valueAt(i);
				final Group group = identity.tag;
				for (int j = 0; j < group.members.list.size; ++j) {
					final ScoreTracker weight = group.members.valueAt(j);
					// Only members whose score is at least 0x2a link the group owner to that
					// member.
					if (weight.getScore() >= 0x2a) {
						Cluster chosen = null;
						final ClusterKind kind = ClusterKind.RELATION;

						final int count = graph.clusters.size;
						// Uses the first RELATION cluster that already holds either user, so
						// chains of links grow one cluster. Otherwise a new cluster is created.
						for (int k = 0; k < count; ++k) {
							final Cluster candidate = graph.clusters.get(k);
							if (candidate.kind == kind && (candidate.members.contains(group.owner) || candidate.members.contains(weight.key))) {
								chosen = candidate;
								break;
							}
						}

						if (chosen == null) {
							chosen = new Cluster();
							chosen.kind = kind;
							chosen.members = new UniqueCache<>(8);
							graph.clusters.add(chosen);
						}

						chosen.add(group.owner);
						chosen.add(weight.key);
					}
				}
			}

			// Gives three ids per cluster as a first guess at the array size. With zero clusters
			// the array starts empty and grows to 8 on the first add.
			final int nodeEstimate = graph.clusters.size * 3;
			final ObjectSet<UserId> seen = new ObjectSet<>(nodeEstimate, 0.75f);
			Object[] collected = new Object[nodeEstimate];
			int writeIndex = 0;

			for (int i = 0; i < graph.clusters.size; ++i) {
				final Cluster cluster = graph.clusters.get(i);
				for (int k = 0; k < cluster.size(); ++k) {
					final UserId node = cluster.get(k);
					// seen removes ids that appear in more than one cluster, so each user is
					// fetched only once in the later stages.
					if (seen.add(node)) {
						if (writeIndex == collected.length) {
							// Grows the array by 1.75 times, with a floor of 8; a full array of 8
							// becomes 14.
							final int newSize = Math.max(8, (int) (writeIndex * 1.75f));
							final Object[] resized = new Object[newSize];
							System.arraycopy(collected, 0, resized, 0, Math.min(writeIndex, newSize));
							collected = resized;
						}
						collected[writeIndex++] = node;
					}
				}
			}

			// From here on, the stages work only on users that belong to some cluster.
			Pipeline.fetchDescriptors(0L, next, context, graph, (UserId[]) ArrayUtil.copyOfRange(collected, 0, writeIndex, UserId.class));
		}
		else {
			final ScanCommand chatScan = ((ManagerSetImpl) context).network.chatConnection;

			final RelationTask relationTask = new RelationTask(index, next, context, graph, batches);
			final IdCache.ArrayStore<UserId> source = new IdCache.ArrayStore<>(batches, index);

			((RpcClient) chatScan.scanOptions).fetchBatch(relationTask, source, false);
		}
	}
}
