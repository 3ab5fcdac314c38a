package app.ui5;

import app.avatar.AppearanceHolder2;
import app.view2.Resolvers;

/**
 * View type of the custom helper skin: its lookups carry the tooltip skin loaded from the skin folder.
 */
public final class ResultScreen {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ResultScreenCreator();
        }
    };

    /**
     * Resolvers extending this report ResultScreen.TYPE and build their lookup in createLookup.
     */
    public abstract static class ResultScreenFactory implements Resolvers.Resolver {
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
     * Resolver for ResultScreen.TYPE; passes a null tooltip skin.
     */
    public static final class ResultScreenCreator extends ResultScreenFactory {
        @Override
        public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
            return new ResultScreenLookup(cache, null);
        }
    }

    /**
     * Lookup carrying the tooltip skin it was made with; null when no custom skin was loaded.
     */
    public static final class ResultScreenLookup extends Resolvers.Lookup {
        public final AppearanceHolder2 appearance;

        public ResultScreenLookup(final Resolvers.Cache cache, final AppearanceHolder2 appearance) {
            super(cache);
            this.appearance = appearance;
        }
    }
}
