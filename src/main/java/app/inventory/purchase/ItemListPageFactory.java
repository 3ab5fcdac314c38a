/*
 * Resolver for ItemListBase.FACTORY that builds a new ItemList on the given cache each time it
 * resolves.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ItemListPageFactory extends ItemListPage.ItemListFactory {

    @Override
    public final Lookup resolve2(final Cache cache) {
        return new ItemListPage.ItemList(cache);
    }
}
