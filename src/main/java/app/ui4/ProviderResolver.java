package app.ui4;

import app.view2.Resolvers;

/**
 * Resolver that builds a plain lookup over the cache, through which callers resolve other types.
 */
public final class ProviderResolver implements Resolvers.Resolver {
    public static final ProviderType TYPE = new ProviderType();

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return TYPE;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new Provider(cache);
    }

    /**
     * A lookup with no view of its own.
     */
    public static final class Provider extends Resolvers.Lookup {
        public Provider(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
