/*
 * Resolver whose resolve2 returns a new RoomConfigDialog.Content built on the given cache.
 */
package app.games;

import app.view2.Resolvers;

public final class SecondaryGameTypeImpl extends RoomConfigDialog.ContentBase {
    public SecondaryGameTypeImpl() {
    }

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RoomConfigDialog.Content(cache);
    }
}
