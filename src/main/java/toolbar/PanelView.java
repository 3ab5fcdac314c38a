/*
 * Builds a vertical list of ToolbarView rows, one per catalog product that applies to the current
 * platform and market, followed by a row for the default product. The panel delegate comes from
 * Resolvers.sharedCache under panelType, whose resolver is PanelFactory, and the public
 * constructor fills it at once through populate. populate clears the list first, so calling it
 * again rebuilds the rows instead of appending.
 */
package toolbar;

import app.city.ConstantNames;
import app.widget2.ContainerWidget;
import app.env.Market;
import app.env.Platform;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.product2.GameProducts;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import ui.layout.Orientation;
import app.product.Filter;
import app.product.Product;
import app.product.ProductList;
import app.product.ProductText;
import app.runtime.AppRegistry;
import session.Workbench;
import app.advice.OrientedRenderer;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;

public final class PanelView extends ViewDelegate {

    public PanelView() {
        this(createDelegate());
    }

    private PanelView(PanelDelegateBase panel) {
        super(panel);

        panel.populate();
    }

    private static PanelDelegateBase createDelegate() {
        GameProducts games = GameProducts.INSTANCE;
        Resolvers.Lookup.TypeKey type = PanelDelegateBase.panelType;
        // The cast expects the cache to yield a PanelDelegateBase for this key; anything else
        // throws ClassCastException.
        return (PanelDelegateBase) Resolvers.sharedCache.get(type);
    }

    public static final class PanelDelegate extends PanelDelegateBase {

        public final WeightedLinearLayout items;

        public PanelDelegate(Resolvers.Cache parent) {
            super(parent);

            // Rows stack vertically with a gap of 8, and getTarget exposes this same container.
            items = Layouts.verticalBoxWithGap(8);
        }

        @Override
        public final void populate() {
            GameProducts games = GameProducts.INSTANCE;
            WeightedLinearLayout container = items;
            container.removeAllChildren();
            Workbench bench = AppRegistry.defaultInstance;
            Platform os = AppRegistry.SystemAccess.getPlatformType();
            Market market = AppRegistry.SystemAccess.getEnvironment().market;
            ProductList catalog = GameProducts.catalog;
            int index = 0;
            // The count is redone on each pass and the loop stops once index reaches it, so an
            // empty catalog adds no product rows.
            while (true) {
                int count = 0;
                for (int i = 0; i < catalog.products.size; i++) {
                    count++;
                }
                if (index >= count) {
                    break;
                }
                int id = 0;
                int match = index;
                // Walks from the start, counting match down to zero to land on position index: for
                // index 2, match goes 2, 1, 0 while id goes 0, 1, 2, so get(2) is taken. Running
                // past the end throws UncheckedException.
                while (true) {
                    ObjectList swSet = catalog.products;
                    if (id >= swSet.size) {
                        throw new UncheckedException("Illegal software index.");
                    }
                    if (match == 0) {
                        Product product = (Product) swSet.get(id);
                        // A product is skipped when its key is the owner key or the default key,
                        // when it has no rule for this platform and market, or when its platform
                        // image is null.
                        if (!product.key.equals(ProductText.ProductTextHolder.instance.owner)) {
                            Product.Key defaultKey = GameProducts.defaultKey;
                            if (!product.key.equals(defaultKey) && product.hasRule(os, market) && product.platform != null) {
                                container.addLastChild(new ToolbarView(product), false);
                                StyleParser styler = resolveType();
                                OrientedRenderer render = ConstantNames.newQueue(styler, styler);
                                container.addLastChild(new ToolBar(render, Orientation.HORIZONTAL), false);
                            }
                        }
                        // index advances whether or not the product was shown, so each catalog
                        // entry is visited once.
                        index++;
                        break;
                    }
                    match--;
                    id++;
                }
            }
            GameProducts current = GameProducts.INSTANCE;
            // The default product's row is appended in every case, even when no catalog product
            // qualified.
            Product orDefault = Filter.FilterBase.findProduct(GameProducts.defaultKey);
            ToolbarView toolbarView = new ToolbarView(orDefault);
            // With a non-null listener, selecting this row resets the chess board when its product
            // has no matching rule, since the homepage branch excludes the default key.
            toolbarView.listener = new NoopListener();
            container.addLastChild(toolbarView, false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return items;
        }
    }

    public abstract static class PanelTypeBase implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return PanelDelegateBase.panelType;
        }
    }

    public abstract static class PanelDelegateBase extends ViewDelegate.ChildLookup {

        public static final Resolvers.Lookup.TypeKey panelType = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PanelFactory();
            }
        };

        public PanelDelegateBase(Resolvers.Cache parent) {
            super(parent);
        }

        public abstract void populate();
    }

}
