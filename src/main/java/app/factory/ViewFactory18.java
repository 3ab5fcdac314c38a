/*
 * Builds a GameListScreen2 from the resolver cache alone, and because the constructor keeps no
 * fields, every screen is created the same way.
 */
package app.factory;

import app.game3.GameListScreen2;
import app.game3.GameSectionLayout;
import app.game3.ListFactoryBase;
import app.view2.Resolvers;

public final class ViewFactory18 extends ListFactoryBase {
    public ViewFactory18(final GameSectionLayout section) {}

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameListScreen2(cache);
    }
}
