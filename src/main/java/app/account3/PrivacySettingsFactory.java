/*
 * Resolver that creates a new PrivacySettingsPresenter on each call, built with the cache it is
 * given.
 */
package app.account3;

import app.view2.Resolvers;

public final class PrivacySettingsFactory extends PrivacySettingsScreen.PrivacySettingsFactoryBase
{
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache r) {
        return new PrivacySettingsScreen.PrivacySettingsPresenter(r);
    }
}
