/*
 * Resolver that builds a JoinGameScreen.JoinGameView over the given cache for each resolve2 call.
 */
package app.game3;

import app.view2.Resolvers;

public final class SavedGamesFactory extends JoinGameScreen.JoinGameViewBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new JoinGameScreen.JoinGameView(cache);
    }
}
