/*
 * Builds SoundSettingsPage from the resolver cache and the RowLayout stored at construction.
 */
package app.factory;

import app.balloon2.DefaultPageType;
import app.balloon2.RowLayout;
import app.balloon2.SoundSettingsPage;
import app.view2.Resolvers;

public final class CapturedViewFactory31 extends DefaultPageType {
    public final RowLayout layout;

    public CapturedViewFactory31(RowLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns a new page per call, and the same layout goes to each one.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SoundSettingsPage(cache, layout);
    }
}
