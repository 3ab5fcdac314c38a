/*
 * Holds per-user lookups and the list of clusters built from them, and folds groups of linked user
 * ids into that list. merge picks or creates a target cluster of the given kind and adds the
 * incoming ids to it. It then keeps absorbing and removing other same-kind clusters that hold any
 * incoming id. Cluster.rank reads nodes to score relation clusters, so nodes must be filled before
 * ranks are taken.
 */
package app.cluster;

import account.Account;
import account.Membership;
import account.ReportRecord;
import account.UserId;

import app.cluster.Cluster.ClusterKind;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.UniqueCache;

public final class ClusterIndex {
    /**
     * Per-user score nodes; Cluster.rank looks up each member here and skips members that are
     * absent.
     */
    public KeyedCache<UserId, IdentityNode> nodes;
    public KeyedCache<UserId, Identity> identities;

    /**
     * Clusters of every kind in one list; merge both appends to it and removes from it.
     */
    public ObjectList<Cluster> clusters;

    public KeyedCache<UserId, Account> hosts;
    public KeyedCache<UserId, Membership> links;
    public UniqueCache<UserId> members;

    public ObjectList<ReportRecord> entries;

    // Adds the members to a cluster of this kind that shares one of them, then
    // absorbs every other cluster of this kind that shares one of them
    public final void merge(ClusterKind kind, UniqueCache<UserId> members) {
        // Stays null until a same-kind cluster holding any incoming id is found; the first such
        // cluster in list order becomes the target.
        Cluster cluster = null;
        for (int i = 0, size = clusters.size; i < size; i++) {
            Cluster c = clusters.get(i);
            if (c.kind == kind) {
                for (int k = 0; k < members.list.size; k++) {
                    UserId m = members.getAt(k);
                    if (c.members.contains(m)) {
                        cluster = c;
                        break;
                    }
                }

                if (cluster != null)
                    break;
            }
        }

        // With no match, a new cluster is created and appended. An empty incoming list therefore
        // still appends an empty cluster.
        if (cluster == null) {
            cluster = new Cluster();
            cluster.kind = kind;
            cluster.members = new UniqueCache<>(8);

            clusters.add(cluster);
        }

        for (int k = 0; k < members.list.size; k++)
            cluster.add(members.getAt(k));

        // Each pass scans from the end, absorbs one matching cluster, removes it and restarts,
        // since removal shifts later indexes; a pass with no match ends the loop. Matching tests
        // only the incoming ids, not ids gained by absorbing. Example: with A{1,2} and B{3} and
        // incoming {2,3}, A becomes the target and gets 2 and 3. B then matches on 3, its ids are
        // copied into A, and B is removed.
        for (boolean matched = true; matched; ) {
            matched = false;

            for (int i = clusters.size - 1; i >= 0; i--) {
                Cluster c = clusters.get(i);
                if (cluster != c && c.kind == kind) {
                    for (int k = 0; k < members.list.size; k++) {
                        UserId m = members.getAt(k);
                        if (c.members.contains(m)) {
                            matched = true;
                            break;
                        }
                    }

                    if (matched) {
                        for (int j = 0; j < c.size(); j++)
                            cluster.add(c.get(j));

                        clusters.remove(c);
                        break;
                    }
                }
            }
        }
    }
}
