/*
 * Resolver for ItemsPageBase.factoryType that creates a new ItemsPage on the cache it receives.
 */
package app.awards;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ItemsFactory extends app.awards.ItemsScreen.ItemsPageFactory {

    @Override
    public final Lookup resolve2(Cache cache) {
        return new app.awards.ItemsScreen.ItemsPage(cache);
    }

    public ItemsFactory() {
    }
}
