/*
 * Resolver that builds a GameSetupScreen.GameSetupImpl over the given cache for each resolve2
 * call.
 */
package app.game3;

import app.view2.Resolvers;

public final class ListFactory extends GameSetupScreen.GameSetupFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameSetupScreen.GameSetupImpl(cache);
    }
}
