/*
 * Resolver that builds a new GameOverContent from the given cache each time it resolves.
 */
package app.ui2;

import app.view2.Resolvers;

public final class GameOverContentFactory extends GameOverScreen.GameOverFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameOverScreen.GameOverContent(cache);
    }
}
