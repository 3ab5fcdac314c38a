package app.ui;

import app.view2.Resolvers;

/**
 * View type of the list presenter, whose lookups are always made on the shared cache.
 */
public final class ListPresenter {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ListPresenterFactory();
        }
    };

    /**
     * Resolvers extending this report ListPresenter.TYPE and build their lookup in resolveType.
     */
    public abstract static class FactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return resolveType(cache);
        }

        public abstract Resolvers.Lookup resolveType(Resolvers.Cache container);
    }

    /**
     * The presenter's lookup.
     */
    public static final class Presenter extends Resolvers.Lookup {
        public Presenter(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
