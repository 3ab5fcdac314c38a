/*
 * Resolver base that fixes the type to MapPreviewBase.FACTORY, linking subclasses such as
 * MapPreviewFactory to that key.
 */
package app.bundle;

import app.view2.Resolvers;

public abstract class MapPreviewTypeBase
        implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return MapPreviewBase.FACTORY;
    }
}
