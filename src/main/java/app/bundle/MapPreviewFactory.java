package app.bundle;

import app.view2.Resolvers;

/**
 * MapPreviewFactory creates {@link MapPreviewTask} instances.
 */
public final class MapPreviewFactory
        extends MapPreviewTypeBase {
    /**
     * Each resolve makes a new preview task bound to the given cache.
     */
    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache x) {
        return new MapPreviewTask(x);
    }
}
