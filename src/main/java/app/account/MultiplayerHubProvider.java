/*
 * Builds a MultiplayerHubScreen from the given cache, passing null for both the menu surfaces and
 * the coin sprites.
 */
package app.account;

import app.view2.Resolvers;

public final class MultiplayerHubProvider extends TypedProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MultiplayerHubScreen(
                cache,
                null,
                null);
    }
}
