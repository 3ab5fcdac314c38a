package app.account3;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Profile layout content, resolved through its type key; its column starts empty and is filled
 * by the page that shows it.
 */
public final class ProfileLayouts {

    /**
     * Base of the resolvers that build profile layouts; every one reports ProfileLayout.TYPE.
     */
    public abstract static class ProfileLayoutFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProfileLayout.TYPE;
        }
    }

    /**
     * A vertical column of profile rows.
     */
    public static final class ProfileLayout extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new EraseAccountTypeFactory();
            }
        };

        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);

        public ProfileLayout(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
