package app.ui5;

import app.avatar.PartsHolder;
import app.view2.Resolvers;

/**
 * View type of the custom panel skin's main menu: its lookups carry the panel parts loaded from
 * the skin folder.
 */
public final class MainMenu {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new MainMenuCreator();
        }
    };

    /**
     * Resolvers extending this report MainMenu.TYPE.
     */
    public abstract static class MainMenuFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }
    }

    /**
     * Resolver for MainMenu.TYPE; passes null parts.
     */
    public static final class MainMenuCreator extends MainMenuFactoryBase {
        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new MainMenuContent(cache, null);
        }
    }

    /**
     * Lookup carrying the panel parts it was made with; null when no custom skin was loaded.
     */
    public static final class MainMenuContent extends Resolvers.Lookup {
        public final PartsHolder parts;

        public MainMenuContent(final Resolvers.Cache cache, final PartsHolder parts) {
            super(cache);
            this.parts = parts;
        }
    }
}
