/*
 * Resolves SetupWatchScreen's type key to a new Impl built on the given cache.
 */
package app.account;

import app.view2.Resolvers;

public final class SetupWatchProvider extends SetupWatchScreen.TypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SetupWatchScreen.Impl(cache);
    }
}
