package app.account3;

import app.view2.Resolvers;

/**
 * Resolver that builds a PasswordScreen.PasswordView for the cache it is given.
 */
public final class PlayerSearchFactory extends PasswordScreen.ViewFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PasswordScreen.PasswordView(cache);
    }
}
