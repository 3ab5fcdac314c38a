/*
 * Resolver behind RoomScreenKind.TYPE; resolve2 returns a new RoomScreen.RoomScreenImpl and
 * ignores its cache argument.
 */
package app.games;

import app.view2.Resolvers;

public final class RoomScreenDescriptorImpl extends RoomScreen.RoomScreenDescriptor {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RoomScreen.RoomScreenImpl();
    }
}
