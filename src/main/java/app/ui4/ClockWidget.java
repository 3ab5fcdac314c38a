package app.ui4;

import app.view2.Resolvers;

/**
 * Clock view and the resolver base that builds it; the view is resolved under {@link #TYPE}.
 */
public final class ClockWidget {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ClockFactory();
        }
    };

    private ClockWidget() {
    }

    /**
     * Base for resolvers that register under {@link ClockWidget#TYPE}.
     */
    public static abstract class ClockViewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The clock view over the given cache.
     */
    public static final class ClockView extends Resolvers.Lookup {
        public ClockView(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
