package app.ui5;

import app.avatar.OutcomeDialogResources;
import app.view2.Resolvers;

/**
 * View type of the custom outcome dialog skin: its lookups carry the dialog resources loaded from the skin folder.
 */
public final class PurchaseMenu {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PurchaseMenuCreator();
        }
    };

    /**
     * Resolvers extending this report PurchaseMenu.TYPE and build their lookup in createLookup.
     */
    public abstract static class PurchaseMenuFactoryBase implements Resolvers.Resolver {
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
     * Resolver for PurchaseMenu.TYPE; passes a null outcome dialog resources.
     */
    public static final class PurchaseMenuCreator extends PurchaseMenuFactoryBase {
        @Override
        public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
            return new PurchaseMenuView(cache, null);
        }
    }

    /**
     * Lookup carrying the outcome dialog resources it was made with; null when no custom skin was loaded.
     */
    public static final class PurchaseMenuView extends Resolvers.Lookup {
        public final OutcomeDialogResources data;

        public PurchaseMenuView(final Resolvers.Cache cache, final OutcomeDialogResources data) {
            super(cache);
            this.data = data;
        }
    }
}
