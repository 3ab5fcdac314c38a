/*
 * Resolver for BanListCallbacks that creates a BanListPresenter, which uses Resolvers.sharedCache
 * rather than the cache passed in.
 */
package app.admin;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class BanListFactory
        extends BanListScreen.BanListComponentType {
    @Override
    public final Lookup resolve2(Cache resources) {
        return new BanListScreen.BanListPresenter();
    }
}
