/*
 * Returns a fresh SpendCoinsPage.SpendCoinsContent on each resolve2 call, using just the supplied
 * cache.
 */
package app.factory;

import app.inventory.purchase.SpendCoinsPage;
import app.view2.Resolvers;

public final class ViewFactory15 extends SpendCoinsPage.SpendCoinsType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SpendCoinsPage.SpendCoinsContent(cache);
    }
}
