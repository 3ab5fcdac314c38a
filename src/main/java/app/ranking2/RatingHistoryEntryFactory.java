/*
 * Resolver subclass of HistoryEntryFactory whose resolve2 creates a new
 * HistoryEntry.HistoryEntryBase for the given cache.
 */
package app.ranking2;

import app.view2.Resolvers;

public final class RatingHistoryEntryFactory extends HistoryEntry.HistoryEntryFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new HistoryEntry.HistoryEntryBase(cache);
    }
}
