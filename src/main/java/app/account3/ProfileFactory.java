/*
 * Resolver bound through ProfileScreenBase.FACTORY that creates a new
 * ProfileScreen.ProfileContent.
 */
package app.account3;

import app.view2.Resolvers;

public final class ProfileFactory extends ProfileScreen.ProfileContentFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileScreen.ProfileContent();
    }
}
