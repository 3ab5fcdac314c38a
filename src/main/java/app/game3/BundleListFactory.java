/*
 * Resolver that builds a GameEntryView.GameEntryPanel over the given cache each time resolve2 is
 * called.
 */
package app.game3;

import app.view2.Resolvers;

public final class BundleListFactory extends GameEntryView.GameEntryViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameEntryView.GameEntryPanel(cache);
    }
}
