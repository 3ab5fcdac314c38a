/*
 * Resolver for the room info presenter key that creates a new RoomInfoScreen for the given cache.
 */
package app.games;

import app.view2.Resolvers;

public final class RoomInfoTypeImpl extends RoomInfoPage.RoomInfoTypeBase {
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new RoomInfoPage.RoomInfoScreen(cache);
	}
}
