/*
 * Creates CreateGameScreen.CreateGameContent from the cache handed to resolve2 and a GameRowLayout
 * captured when the factory is constructed.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.games.CreateGameScreen;
import app.view2.Resolvers;

public final class CapturedViewFactory03 extends CreateGameScreen.CreateGameTypeBase {
    public final GameRowLayout layout;

    public CapturedViewFactory03(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Nothing is cached here, so every call returns a new content object.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CreateGameScreen.CreateGameContent(cache, layout);
    }
}
