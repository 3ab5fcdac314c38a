/*
 * Resolver that creates a new FriendsModel each time the cache resolves the friends state type.
 */
package app.blocking;

import app.view2.Resolvers;

public final class FriendsModelFactory extends FriendsPage.FriendsFactoryBase
{
    public FriendsModelFactory()
    {
        super();
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new FriendsPage.FriendsModel();
    }
}
