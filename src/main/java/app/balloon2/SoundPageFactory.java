/*
 * Resolver under SoundPageBase.type. Each resolve2 call returns a new LayerCanvasStub built from
 * the cache.
 */
package app.balloon2;

import app.view2.Resolvers;

public final class SoundPageFactory extends PageTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new LayerCanvasStub(cache);
    }
}
