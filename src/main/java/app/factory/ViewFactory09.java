/*
 * Each resolve2 call creates a GameListView.GameListController from the supplied cache, and the
 * factory holds no fields.
 */
package app.factory;

import app.ui.GameListView;
import app.view2.Resolvers;

public final class ViewFactory09 extends GameListView.GameListFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListView.GameListController(cache);
    }
}
