/*
 * Resolver for GameInfoDescriptor.TYPE; it builds a GameInfoPanel on the shared cache and ignores
 * the cache it is passed.
 */
package app.ui;

import app.view2.Resolvers;

public final class GameInfoProviderImpl extends GameInfoPage.GameInfoProvider {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new GameInfoPage.GameInfoPanel(Resolvers.sharedCache);
    }
}
