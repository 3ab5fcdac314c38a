/*
 * Resolver for the room list presenter key that creates a new RoomListScreen for the given cache.
 */
package app.games;

import app.view2.Resolvers;

public final class RoomListTypeImpl extends RoomListPage.RoomListTypeBase {
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new RoomListPage.RoomListScreen(cache);
	}
}
