package app.context;

import app.view2.Resolvers;

/**
 * Hands out the lookups of the shared resolver cache by type key.
 */
public final class ContextCache {

    private ContextCache() {
    }

    /**
     * A new lookup for the given type, resolved against the shared cache.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Resolvers.Lookup> T setup(final Resolvers.Lookup.TypeKey<T> type) {
        return (T) Resolvers.sharedCache.get(type);
    }
}
