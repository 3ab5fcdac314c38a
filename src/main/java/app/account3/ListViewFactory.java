package app.account3;

import app.view2.Resolvers;

/**
 * Resolver that builds a fresh UserListScreen.ListView; the cache is not passed on.
 */
public final class ListViewFactory extends UserListScreen.ViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new UserListScreen.ListView();
    }
}
