package app.ui5;

import app.avatar.SimpleAppearanceHolder;
import app.view2.Resolvers;

/**
 * View type of the custom label skin: its lookups carry the label appearance loaded from the skin folder.
 */
public final class SimpleViewType {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new SimpleViewCreator();
        }
    };

    /**
     * Resolvers extending this report SimpleViewType.TYPE and build their lookup in createLookup.
     */
    public abstract static class SimpleViewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return createLookup(cache);
        }

        public abstract Resolvers.Lookup createLookup(Resolvers.Cache cache);
    }

    /**
     * Resolver for SimpleViewType.TYPE; passes a null label appearance.
     */
    public static final class SimpleViewCreator extends SimpleViewFactory {
        @Override
        public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
            return new SimpleViewLookup(cache, null);
        }
    }

    /**
     * Lookup carrying the label appearance it was made with; null when no custom skin was loaded.
     */
    public static final class SimpleViewLookup extends Resolvers.Lookup {
        public final SimpleAppearanceHolder appearance;

        public SimpleViewLookup(final Resolvers.Cache cache, final SimpleAppearanceHolder appearance) {
            super(cache);
            this.appearance = appearance;
        }
    }
}
