package app.account3;

import app.view2.Resolvers;

/**
 * Resolver that builds a PasswordScreen.PasswordDialog for the cache it is given.
 */
public final class PlayerSearchFactory extends PasswordScreen.DialogType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PasswordScreen.PasswordDialog(cache);
    }
}
