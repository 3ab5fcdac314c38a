/*
 * Resolves its key into a new EloTableScreenView built on the given cache, one view per call.
 */
package app.ranking2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class GameListingPageFactory extends EloTableController.EloPresenterProvider {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new EloTableController.EloTableScreenView(cache);
    }
}
