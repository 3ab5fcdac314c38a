package app.chess;

import app.view2.Resolvers;

/**
 * Resolver types of the chess menu: a lookup bound to a cache and the factories that build it.
 */
public final class ChessMenu {

    private ChessMenu() {
    }

    /**
     * Lookup of the chess menu, resolving through the cache it was built with.
     */
    public static final class CachedLookup extends Resolvers.Lookup {
        /**
         * Registered type of the chess menu; its default resolver keeps the cache it is given.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new DefaultStepFactoryAlt();
            }
        };

        public CachedLookup(final Resolvers.Cache cache) {
            super(cache);
        }
    }

    /**
     * Resolver registered under the chess menu type; subclasses choose the cache of the lookup.
     */
    public abstract static class StepFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return CachedLookup.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return createStep(cache);
        }

        public abstract Resolvers.Lookup createStep(Resolvers.Cache cache);
    }
}
