/*
 * Returns a fresh SetupWatchScreen.Impl per call, constructed from the given cache with no
 * captured state.
 */
package app.factory;

import app.account.SetupWatchScreen;
import app.view2.Resolvers;

public final class ViewFactory06 extends SetupWatchScreen.TypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SetupWatchScreen.Impl(cache);
    }
}
