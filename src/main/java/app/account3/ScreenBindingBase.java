package app.account3;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Screen binding content, resolved through its type key; the binding does not use the cache.
 */
public final class ScreenBindingBase {

    /**
     * Base of the resolvers that build screen bindings; resolving hands on to createLookup.
     */
    public abstract static class Factory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Binding.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return createLookup(cache);
        }

        public abstract Resolvers.Lookup createLookup(Resolvers.Cache cache);
    }

    /**
     * A vertical column holding the bound screen's rows.
     */
    public static final class Binding extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ScreenBindingFactory();
            }
        };

        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);

        public Binding() {
            super(Resolvers.sharedCache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
