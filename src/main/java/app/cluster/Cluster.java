/*
 * Groups user ids into clusters of one kind and ranks each cluster. Location clusters rank by
 * member count. Relation clusters rank by the highest pairwise score found through each member's
 * ClusterIndex node. A relation rank is kept in cachedRank until add changes the members and
 * clears it, so repeated ranking during a sort does not rescan.
 */
package app.cluster;

import account.UserId;

import app.error.UncheckedException;
import app.locale.SupportedLocale;
import app.store2.UniqueCache;

import markup.Translations;

import java.util.Arrays;

public final class Cluster {
    public ClusterKind kind;
    public UniqueCache<UserId> members;

    /**
     * -1 means no rank is held; any value of zero or more is returned by rank as is, without a
     * scan.
     */
    public int cachedRank = -1;

    /**
     * Location kinds return the member count directly and leave cachedRank at -1. For a relation
     * cluster {a, b, c} the scan reads the scores a to b, a to c, b to a and so on. It skips self
     * pairs and members with no node. If a to b scores 27 and c to a scores 40, the rank is 40; a
     * cluster with no tracked scores ranks 0.
     */
    public final int rank(ClusterIndex index) {
        if (cachedRank < 0)
            switch (kind) {
                case LOCATION_IP:
                case LOCATION_ID:
                    return members.list.size;
                case RELATION:
                    // Highest score between two distinct members, looked up from
                    // each member's node
                    cachedRank = 0;

                    for (int i = 0; i < members.list.size; i++) {
                        UserId source = members.getAt(i);
                        IdentityNode node = index.nodes.get(source);
                        if (node != null)
                            for (int j = 0; j < members.list.size; j++) {
                                UserId target = members.getAt(j);

                                if (target.equals(source))
                                    continue;

                                // A missing tracker means no score is recorded from source to
                                // target, so that pair is ignored.
                                ScoreTracker trace = node.tag.members.get(target);
                                if (trace != null && trace.getScore() > cachedRank)
                                    cachedRank = trace.getScore();
                            }
                    }
                    break;
                default:
                    throw new UncheckedException("Type not implemented: " + kind);
            }

        return cachedRank;
    }

    public final int size() {
        return members.list.size;
    }

    /**
     * Every add re-sorts the first size entries of the backing array, so positions used by get can
     * change after each add.
     */
    public final void add(UserId key) {
        members.add(key);

        // Members are kept sorted
        Arrays.sort(members.list.items, 0, members.list.size);

        // Cleared after the sort so the next rank call rescans the new member set.
        cachedRank = -1;
    }

    @Override
    public final String toString() {
        // Shows the kind's label translated for the default locale, not the member ids.
        return Translations.translateWith(SupportedLocale.getDefault(), kind.label);
    }

    public final UserId get(int index) {
        return members.getAt(index);
    }

    /**
     * Declaration order sets each ordinal, which ClusterComparator uses to put relation clusters
     * first, then hardware id, then network ip; each label is a key passed to Translations.
     */
    public enum ClusterKind {
        RELATION("Relationship[i18n]: Relationship"),
        LOCATION_ID("HardwareID[i18n]: Hardware ID"),
        LOCATION_IP("NetworkIP[i18n]: Network IP");

        public final String label;

        ClusterKind(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return Translations.translateWith(SupportedLocale.getDefault(), label);
        }
    }
}
