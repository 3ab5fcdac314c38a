/*
 * Resolver that builds a GameListScreen2 over the given cache for ListScreenBase.TYPE.
 */
package app.game3;

import app.view2.Resolvers;

public final class GameListFactory extends ListFactoryBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListScreen2(cache);
    }
}
