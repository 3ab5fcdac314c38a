/*
 * Resolves the popular-games key into a new PopularGamesPage on every call, passing null for the
 * tile grid.
 */
package app.popular;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PopularGamesPageFactory extends PopularGamesPageType {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new PopularGamesPage(cache, null);
    }
}
