/*
 * Produces PopularGamesPage instances from a resolver cache and the TileGrid stored at
 * construction.
 */
package app.factory;

import app.popular.PopularGamesPage;
import app.popular.PopularGamesPageType;
import app.view2.Resolvers;
import layout.TileGrid;

public final class CapturedViewFactory25 extends PopularGamesPageType {
    public final TileGrid tiles;

    public CapturedViewFactory25(TileGrid tiles) {
        this.tiles = tiles;
    }

    /**
     * Makes a new page per call, and the tiles reference is shared between pages.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PopularGamesPage(cache, tiles);
    }
}
