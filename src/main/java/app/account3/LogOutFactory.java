/*
 * Resolver that creates a new LogOutScreen.LogOutItem on each resolve.
 */
package app.account3;

import app.view2.Resolvers;

public final class LogOutFactory extends LogOutScreen.LogOutItemFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new LogOutScreen.LogOutItem();
    }
}
