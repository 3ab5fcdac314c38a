/*
 * Resolver under SoundPageHost.type. Each resolve2 call builds a SoundSettingsPage from the cache,
 * passing null as the RowLayout.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class SoundSettingsPageType extends DefaultPageType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SoundSettingsPage(cache, null);
    }
}
