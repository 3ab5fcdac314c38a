/*
 * Resolver for the games list presenter key that creates a new GameListScreen for the given cache.
 */
package app.games;

import app.view2.Resolvers;

public final class GameListTypeImpl extends GameListPage.GameListTypeBase {
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new GameListPage.GameListScreen(cache);
	}
}
