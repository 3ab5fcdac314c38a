/*
 * Produces a new RankingsScreen.RankingsScreenPage from the resolver cache on each call, with no
 * captured state.
 */
package app.factory;

import app.awards.RankingsScreen;
import app.view2.Resolvers;

public final class ViewFactory26 extends RankingsScreen.RankingsScreenFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RankingsScreen.RankingsScreenPage(cache);
    }
}
