package app.ui4;

import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;

/**
 * A cell holding one child on a background filled with the given ARGB colour; its look comes from
 * the lookup under {@link CellHostType#TYPE}.
 */
public final class CellHost extends Layouts.TintedPanel {
    public final CellHostType type;

    public CellHost(final CellHostType type, final ContainerWidget child, final int color) {
        super(color, child);
        this.type = type;
    }

    /**
     * The look of a cell host, one per cache.
     */
    public static final class CellHostType extends Resolvers.Lookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                return new Resolvers.Resolver() {
                    @Override
                    public Resolvers.Lookup.TypeKey getType() {
                        return TYPE;
                    }

                    @Override
                    public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new CellHostType(cache);
                    }
                };
            }
        };

        public CellHostType(final Resolvers.Cache cache) {
            super(cache);
        }
    }
}
