/*
 * Creates ProductsScreen3.ProductsPanel from a resolver cache and the PlayTimeCell captured when
 * this item was built.
 */
package app.factory;

import app.inventory.purchase.ProductsScreen3;
import app.view2.Resolvers;
import layout.PlayTimeCell;

public final class CapturedViewFactory18 extends ProductsScreen3.ProductItem {
    public final PlayTimeCell cell;

    public CapturedViewFactory18(PlayTimeCell cell) {
        this.cell = cell;
    }

    /**
     * Returns a fresh panel per call, and each one is given the same cell.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProductsScreen3.ProductsPanel(cache, cell);
    }
}
