/*
 * Creates TutorialSelectionView.TutorialSelectionPanel from the cache handed to resolve2 and a
 * ViewSource fixed when the factory is constructed.
 */
package app.factory;

import ui.tutorial.TutorialSelectionView;
import app.view2.Resolvers;
import layout.ViewSource;

public final class CapturedViewFactory23 extends TutorialSelectionView.TutorialSelectionFactoryBase {
    public final ViewSource source;

    public CapturedViewFactory23(ViewSource source) {
        this.source = source;
    }

    /**
     * Makes a new panel on every call, and the source reference is reused.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new TutorialSelectionView.TutorialSelectionPanel(cache, source);
    }
}
