/*
 * Resolver base whose fixed getType ties subclasses such as SoundPageFactory to
 * SoundPageBase.type.
 */
package app.balloon2;

import app.view2.Resolvers;

public abstract class PageTypeBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return SoundPageBase.type;
    }
}
