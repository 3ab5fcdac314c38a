/*
 * Resolver for the create-game key; resolve2 builds a fresh CreateGameContent from the cache,
 * passing null layout.
 */
package app.games;

import app.view2.Resolvers;

public final class CreateGameTypeImpl extends CreateGameScreen.CreateGameTypeBase {
    public CreateGameTypeImpl() {
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CreateGameScreen.CreateGameContent(cache, null);
    }
}
