package app.game3;

import app.view2.Resolvers;

/**
 * Base of the resolvers that build game list presenters; every one reports GameListBase.FACTORY
 * as its type key.
 */
abstract class GameTypeProvider implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return GameListBase.FACTORY;
    }
}
