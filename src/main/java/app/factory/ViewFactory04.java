/*
 * Each resolve2 call returns a fresh RoomListPage.RoomListScreen built from the cache it receives.
 */
package app.factory;

import app.games.RoomListPage;
import app.view2.Resolvers;

public final class ViewFactory04 extends RoomListPage.RoomListTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RoomListPage.RoomListScreen(cache);
    }
}
