/*
 * Returns a fresh ItemsScreen.ItemsPage per call, built from the resolver cache only.
 */
package app.factory;

import app.awards.ItemsScreen;
import app.view2.Resolvers;

public final class ViewFactory23 extends ItemsScreen.ItemsPageFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ItemsScreen.ItemsPage(cache);
    }
}
