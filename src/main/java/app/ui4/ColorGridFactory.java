/*
 * Resolver for ColorGridBase.TYPE that creates a ColorGridImpl bound to the given cache.
 */
package app.ui4;

import app.view2.Resolvers;

public final class ColorGridFactory extends ColorGrid.ColorGridTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ColorGrid.ColorGridImpl(cache);
    }
}
