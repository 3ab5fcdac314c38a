/*
 * Type key for SoundPageBase. Each createResolver call returns a new SoundPageFactory.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class SoundPageType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new SoundPageFactory();
    }
}
