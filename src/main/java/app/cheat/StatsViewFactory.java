/*
 * Provider that builds a new LoginLogScreen.LoginLogSection on the given resolver cache.
 */
package app.cheat;

import app.view2.Resolvers;

public final class StatsViewFactory extends LoginLogScreen.ProviderBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new LoginLogScreen.LoginLogSection(resolver);
    }
}
