/*
 * Type key that returns a new MapPreviewFactory each time a resolver is requested.
 */
package app.bundle;

import app.view2.Resolvers;

public final class MapPreviewType
        extends Resolvers.Lookup.TypeKey {
    @Override
    public Resolvers.Resolver createResolver() {
        return new MapPreviewFactory();
    }
}
