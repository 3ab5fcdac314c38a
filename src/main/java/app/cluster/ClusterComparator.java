/*
 * Orders clusters by kind in ClusterKind declaration order, then by rank from highest to lowest.
 * The strongest cluster of each kind therefore comes first. The first compare of a relation
 * cluster may trigger its score scan through the shared index.
 */
package app.cluster;

import java.util.Comparator;

public final class ClusterComparator implements Comparator {
    public final ClusterIndex index;

    public ClusterComparator(ClusterIndex index) {
        this.index = index;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Cluster action1 = (Cluster) o1;
        Cluster action2 = (Cluster) o2;

        // Example: RELATION (ordinal 0) against LOCATION_IP (ordinal 2) returns -1, so the
        // relation cluster sorts ahead.
        if (action1.kind != action2.kind)
            if (action1.kind.ordinal() < action2.kind.ordinal())
                return -1;
            else
                return 1;
        else {
            int level1 = action1.rank(index);
            int level2 = action2.rank(index);

            // Higher rank returns -1; ranks 40 and 27 put the 40 cluster first, and equal ranks
            // return 0.
            if (level1 == level2)
                return 0;
            else if (level1 > level2)
                return -1;
            else
                return 1;
        }
    }
}
