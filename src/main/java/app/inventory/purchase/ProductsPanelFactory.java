package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Builds a new ProductsPanel for each cache resolve under the products key, with no header cell.
 */
public final class ProductsPanelFactory extends ProductsScreen3.ProductItem {

    @Override
    public final Lookup resolve2(final Cache cache) {
        return new ProductsScreen3.ProductsPanel(cache, null);
    }
}
