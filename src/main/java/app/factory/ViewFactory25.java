/*
 * Each resolve2 call constructs a new ThumbnailScreen from the cache it receives, and the factory
 * holds no fields.
 */
package app.factory;

import app.upload2.ThumbnailScreen;
import app.upload2.TypeProviderBase;
import app.view2.Resolvers;

public final class ViewFactory25 extends TypeProviderBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ThumbnailScreen(cache);
    }
}
