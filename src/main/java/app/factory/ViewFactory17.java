/*
 * Each resolve2 call constructs a new CompetitionScreen from the cache it is handed, and the
 * factory keeps no fields.
 */
package app.factory;

import app.game3.BaseScreenFactory;
import app.game3.CompetitionScreen;
import app.view2.Resolvers;

public final class ViewFactory17 extends BaseScreenFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CompetitionScreen(cache);
    }
}
