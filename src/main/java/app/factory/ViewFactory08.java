package app.factory;

import app.game3.GameListItem;
import app.view2.Resolvers;

/**
 * Builds a new ActiveItem from the given cache on each call.
 */
public final class ViewFactory08 extends GameListItem.ItemFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListItem.ActiveItem(cache);
    }
}
