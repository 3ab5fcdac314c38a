package app.ui4;

import app.view2.Resolvers;

/**
 * Colour panel and the resolver base that builds it; the panel is resolved under {@link #TYPE}.
 */
public final class ColorPanel {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ColorPanelFactory();
        }
    };

    private ColorPanel() {
    }

    /**
     * Base for resolvers that register under {@link ColorPanel#TYPE}.
     */
    public static abstract class ColorPanelTypeProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The colour panel over the given cache.
     */
    public static final class ColorPanelImpl extends Resolvers.Lookup {
        public ColorPanelImpl(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
