package app.factory;

import app.upload2.ImagePreview;
import app.view2.Resolvers;

/**
 * Builds a new ImagePreviewImpl from the given cache on every resolve2 call.
 */
public final class ViewFactory34 extends ImagePreview.ImagePreviewBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ImagePreview.ImagePreviewImpl(cache);
    }
}
