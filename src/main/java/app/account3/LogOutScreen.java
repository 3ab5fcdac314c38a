package app.account3;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Log-out screen content, resolved through its type key; the item does not use the cache.
 */
public final class LogOutScreen {

    /**
     * Base of the resolvers that build log-out items; every one reports LogOutItem.TYPE.
     */
    public abstract static class LogOutItemFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return LogOutItem.TYPE;
        }
    }

    /**
     * A vertical column holding the log-out rows.
     */
    public static final class LogOutItem extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new LogOutFactory();
            }
        };

        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);

        public LogOutItem() {
            super(Resolvers.sharedCache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
