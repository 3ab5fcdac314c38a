/*
 * Keeps no fields and returns a new GameListScreen.GameListPanel built from the cache passed to
 * resolve2.
 */
package app.factory;

import app.game3.GameListScreen;
import app.view2.Resolvers;

public final class ViewFactory08 extends GameListScreen.ListItemBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListScreen.GameListPanel(cache);
    }
}
