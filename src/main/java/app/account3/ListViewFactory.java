package app.account3;

import app.view2.Resolvers;

/**
 * Resolver that builds a fresh FriendsScreen.Content; the cache is not passed on.
 */
public final class ListViewFactory extends FriendsScreen.TypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new FriendsScreen.Content();
    }
}
