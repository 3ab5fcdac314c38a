package app.games;

import app.view2.Registry;

/**
 * Resolver that creates a GameListScreen for each registry cache.
 */
public final class GameListTypeImpl extends GameListPage.GameListTypeBase {
	@Override
	public final Registry.Lookup createLookup(Registry.Cache cache) {
		return new GameListPage.GameListScreen(cache);
	}
}
