/*
 * Builds ThumbnailController.ThumbnailPanel from the resolver cache and a captured ViewFactory.
 */
package app.factory;

import app.upload2.ThumbnailController;
import app.view2.Resolvers;
import layout.ViewFactory;

public final class CapturedViewFactory16 extends ThumbnailController.ThumbnailPanelType {
    public final ViewFactory factory;

    public CapturedViewFactory16(ViewFactory factory) {
        this.factory = factory;
    }

    /**
     * Each call returns a new panel, and the captured factory is handed to that panel rather than
     * invoked here.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ThumbnailController.ThumbnailPanel(cache, factory);
    }
}
