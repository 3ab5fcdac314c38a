/*
 * Resolver that creates a new ProfileLayouts.ProfileLayout on the given cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class EraseAccountTypeFactory extends ProfileLayouts.ProfileLayoutFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ProfileLayouts.ProfileLayout(cache);
    }
}
