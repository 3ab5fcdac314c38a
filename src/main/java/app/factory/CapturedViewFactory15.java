/*
 * Creates MapDownloadView.MapDownloadPresenter from the resolver cache and the RenderProvider
 * captured when the factory is constructed.
 */
package app.factory;

import app.bundle.MapDownloadView;
import app.render2.RenderProvider;
import app.view2.Resolvers;

public final class CapturedViewFactory15 extends MapDownloadView.BasePresenterFactory {
    public final RenderProvider renderer;

    public CapturedViewFactory15(RenderProvider renderer) {
        this.renderer = renderer;
    }

    /**
     * Nothing is reused across calls, so a new presenter is built each time.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MapDownloadView.MapDownloadPresenter(cache, renderer);
    }
}
