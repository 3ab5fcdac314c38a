/*
 * Builds a new GameSetupScreen.GameSetupImpl from the resolver cache, and the factory itself keeps
 * no fields.
 */
package app.factory;

import app.game3.GameSetupScreen;
import app.view2.Resolvers;

public final class ViewFactory05 extends GameSetupScreen.GameSetupFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameSetupScreen.GameSetupImpl(cache);
    }
}
