/*
 * Creates a new GameListView.GameListPresenter from the resolver cache each time, with no captured
 * state.
 */
package app.factory;

import app.game3.GameListView;
import app.view2.Resolvers;

public final class ViewFactory16 extends GameListView.GameListViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListView.GameListPresenter(cache);
    }
}
