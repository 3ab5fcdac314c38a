package app.games;

import app.view2.Registry;

/**
 * Resolver that creates a RoomListScreen for each registry cache.
 */
public final class RoomListTypeImpl extends RoomListPage.RoomListTypeBase {
	@Override
	public final Registry.Lookup createLookup(Registry.Cache cache) {
		return new RoomListPage.RoomListScreen(cache);
	}
}
