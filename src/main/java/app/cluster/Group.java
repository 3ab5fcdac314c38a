/*
 * Holds one owner's score trackers keyed by the other user's id; Cluster.rank reads them through
 * IdentityNode.tag, and members is set after construction.
 */
package app.cluster;

import account.UserId;

import app.store2.KeyedCache;

public final class Group {
    public static final GroupSerializer serializer = new GroupSerializer();

    public final UserId owner;

    public KeyedCache<UserId, ScoreTracker> members;

    public Group(UserId owner) {
        this.owner = owner;
    }
}
