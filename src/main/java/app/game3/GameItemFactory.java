package app.game3;

import app.view2.Resolvers;

/**
 * Resolver that builds the game list panel.
 */
public final class GameItemFactory extends GameListScreen.ListItemBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListScreen.GameListPanel(cache);
    }
}
