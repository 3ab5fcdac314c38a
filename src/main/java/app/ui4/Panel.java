package app.ui4;

import app.view2.Resolvers;

/**
 * Panel and the resolver base that builds it; the panel is resolved under {@link #TYPE}.
 */
public final class Panel {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PanelFactory();
        }
    };

    private Panel() {
    }

    /**
     * Base for resolvers that register under {@link Panel#TYPE}.
     */
    public static abstract class PanelTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The panel over the given cache.
     */
    public static final class PanelImpl extends Resolvers.Lookup {
        public PanelImpl(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
