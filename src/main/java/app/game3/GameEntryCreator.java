/*
 * Resolver that builds a GameEntryView2.GameEntryContent over the cache, passing a null presenter.
 */
package app.game3;

import app.view2.Resolvers;

public final class GameEntryCreator extends GameEntryView2.GameEntryFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameEntryView2.GameEntryContent(cache, null);
    }
}
