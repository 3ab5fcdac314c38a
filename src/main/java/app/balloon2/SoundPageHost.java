/*
 * Abstract child lookup whose key's resolver, SoundSettingsPageType, builds SoundSettingsPage
 * instances. DefaultPageType and SoundSettingsPage both refer back to this key.
 */
package app.balloon2;

import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class SoundPageHost extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new SoundSettingsPageType();
        }
    };

    public SoundPageHost(Resolvers.Cache cache) {
        super(cache);
    }
}
