/*
 * Resolver whose resolve2 builds a new RoomAdmin.RoomAdminWindow from the cache it is given.
 */
package app.games;

import app.view2.Resolvers;

public final class AltRoomScreenDescriptor extends RoomAdmin.TypedAdaptor {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RoomAdmin.RoomAdminWindow(cache);
    }
}
