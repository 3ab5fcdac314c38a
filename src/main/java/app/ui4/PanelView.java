package app.ui4;

import app.view2.Resolvers;
import layout.SplitGrid;
import layout.ViewSource;

/**
 * Panel view and the resolver base that builds it; the view is resolved under {@link #TYPE}.
 */
public final class PanelView {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new SelectorBinder();
        }
    };

    private PanelView() {
    }

    /**
     * Base for resolvers that register under {@link PanelView#TYPE}.
     */
    public static abstract class PanelType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * The panel over the given cache, with its view source and the strips of its sections; either
     * may be null.
     */
    public static final class PanelViewImpl extends Resolvers.Lookup {
        public final ViewSource source;
        public final SplitGrid grid;

        public PanelViewImpl(final Resolvers.Cache cache, final ViewSource source, final SplitGrid grid) {
            super(cache);
            this.source = source;
            this.grid = grid;
        }
    }
}
