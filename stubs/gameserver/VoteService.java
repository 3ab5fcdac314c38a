package gameserver;

import account.UserId;
import app.bytes.ControlWriter;
import app.rating.Rating;
import app.rating.RatedItem;
import app.rating.RatingStats;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's servers: the votes ("io-&lt;name&gt;-vote" on any service). A player's
 * stars for an item (1, 2) are kept, one vote a player and item; the counts per star of an item are
 * read on ro-sheet and each vote on ro-elect.
 */
final class VoteService implements GameServer.Service {

    /** Every item key is a TimeUuid in a block, as UserId.SERIALIZER writes it. */
    static final RatingStats.RatingStatsSerializer<UserId> STATS = new RatingStats.RatingStatsSerializer<>(UserId.SERIALIZER);
    static final RatedItem.RatedItemSerializer<UserId> VOTES = new RatedItem.RatedItemSerializer<>(UserId.SERIALIZER);
    static final RatedItem.RatedItemKey.RatedItemKeySerializer<UserId> KEYS = new RatedItem.RatedItemKey.RatedItemKeySerializer<>(UserId.SERIALIZER);

    /** The votes of each vote service, by item and player. */
    final Map<String, Map<UserId, Map<UserId, Rating>>> votes = new HashMap<>();

    Map<UserId, Map<UserId, Rating>> of(final Call call) {
        return this.votes.computeIfAbsent(call.prefix + "/" + call.io, k -> new LinkedHashMap<>());
    }

    RatingStats<UserId> stats(final Call call, final UserId item) {
        final RatingStats<UserId> stats = new RatingStats<>(item);
        stats.counts = new long[Rating.VALUES.length];
        for (final Rating rating : this.of(call).getOrDefault(item, new HashMap<>()).values()) {
            stats.counts[rating.ordinal()]++;
        }
        return stats;
    }

    RatedItem<UserId> vote(final Call call, final RatedItem.RatedItemKey<UserId> key) {
        final Rating rating = this.of(call).getOrDefault(key.item.first, new HashMap<>()).get(key.item.second);
        if (rating == null) {
            return null;
        }
        final RatedItem<UserId> vote = new RatedItem<>(key);
        vote.rating = rating;
        return vote;
    }

    @Override
    public boolean answer(final Call call, final ControlWriter out) throws Exception {
        if (call.group == null && !call.flagged && (call.opcode == 1 || call.opcode == 2)) {
            final UserId item = (UserId) UserId.SERIALIZER.read(call.in);
            final UserId voter = Services.readUser(call);
            final Rating rating = (Rating) Rating.SERIALIZER.read(call.in);
            final UserId user = call.user();
            if (item != null && rating != null) {
                this.of(call).computeIfAbsent(item, k -> new LinkedHashMap<>()).put(voter != null ? voter : user, rating);
            }
            return true;
        }
        final boolean sheet = "sheet".equals(call.group);
        if (!sheet && !"elect".equals(call.group)) {
            return false;
        }
        switch (call.opcode) {
            case 60:
                if (sheet) {
                    STATS.write(out, this.stats(call, (UserId) UserId.SERIALIZER.read(call.in)));
                } else {
                    VOTES.write(out, this.vote(call, (RatedItem.RatedItemKey<UserId>) KEYS.read(call.in)));
                }
                return true;
            case 61: {
                final long n = call.in.readLong();
                final List<Object> found = new ArrayList<>();
                for (long i = 0; i < n; i++) {
                    final Object one = sheet ? this.stats(call, (UserId) UserId.SERIALIZER.read(call.in))
                        : this.vote(call, (RatedItem.RatedItemKey<UserId>) KEYS.read(call.in));
                    if (one != null) {
                        found.add(one);
                    }
                }
                out.writeLong(found.size());
                for (final Object one : found) {
                    if (sheet) {
                        STATS.write(out, (RatingStats<UserId>) one);
                    } else {
                        VOTES.write(out, (RatedItem<UserId>) one);
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
