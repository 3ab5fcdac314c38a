package app.ui4;

import app.view2.Resolvers;

/**
 * Default view and the resolver base that builds it; the view is resolved under {@link #TYPE}.
 */
public final class ViewFactory {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new DefaultViewFactory();
        }
    };

    private ViewFactory() {
    }

    /**
     * Base for resolvers that register under {@link ViewFactory#TYPE}.
     */
    public static abstract class Factory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The default view over the given cache.
     */
    public static final class DefaultView extends Resolvers.Lookup {
        public DefaultView(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
