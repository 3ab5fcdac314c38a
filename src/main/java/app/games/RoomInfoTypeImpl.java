package app.games;

import app.view2.Registry;

/**
 * Resolver that creates a RoomInfoScreen for each registry cache.
 */
public final class RoomInfoTypeImpl extends RoomInfoPage.RoomInfoTypeBase {
	@Override
	public final Registry.Lookup createLookup(Registry.Cache cache) {
		return new RoomInfoPage.RoomInfoScreen(cache);
	}
}
