/*
 * Resolver base that ties subclasses such as SoundSettingsPageType to SoundPageHost.type through a
 * fixed getType.
 */
package app.balloon2;

import app.view2.Resolvers;

public abstract class DefaultPageType implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return SoundPageHost.type;
    }
}
