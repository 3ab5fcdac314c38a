/*
 * Resolver for BanFormProviderBase that returns a new BanFormPage, ignoring the cache.
 */
package app.admin;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ModerationPanelFactory
        extends BanPlugin.BanFormProviderBase {
    @Override
    public final Lookup resolve2(Cache resources) {
        return new BanPlugin.BanFormPage();
    }
}
