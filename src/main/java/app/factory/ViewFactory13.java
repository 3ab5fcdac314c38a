/*
 * Builds a new GameEntryView.GameEntryPanel from the cache on every call, and the factory keeps no
 * fields.
 */
package app.factory;

import app.game3.GameEntryView;
import app.view2.Resolvers;

public final class ViewFactory13 extends GameEntryView.GameEntryViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameEntryView.GameEntryPanel(cache);
    }
}
