package app.ui;

import app.game3.GameRowLayout;
import app.view2.Resolvers;

/**
 * View type of the list panel: its lookups carry the row layout of the loaded skin; null when no custom skin was loaded.
 */
public final class ListPanel {

    public static final Resolvers.Lookup.TypeKey TYPE = new TypeFactory();

    /**
     * Resolvers extending this report ListPanel.TYPE and build their lookup in a.
     */
    public abstract static class ListPanelModel implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return a(cache);
        }

        public abstract Resolvers.Lookup a(Resolvers.Cache c);
    }

    /**
     * Lookup carrying the row layout it was made with.
     */
    public static final class ListPanelView extends Resolvers.Lookup {
        public final GameRowLayout layout;

        public ListPanelView(final Resolvers.Cache cache, final GameRowLayout layout) {
            super(cache);
            this.layout = layout;
        }
    }
}
