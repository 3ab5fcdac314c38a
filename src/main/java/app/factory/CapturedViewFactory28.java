/*
 * Builds a BalloonEditorScreen from the resolver cache and the RowLayout captured when this type
 * was constructed.
 */
package app.factory;

import app.balloon2.BalloonEditorScreen;
import app.balloon2.BalloonEditorTypeBase;
import app.balloon2.RowLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory28 extends BalloonEditorTypeBase {
    public final RowLayout layout;

    public CapturedViewFactory28(RowLayout layout) {
        this.layout = layout;
    }

    /**
     * Every call makes a new screen, and the layout is shared among them.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new BalloonEditorScreen(cache, layout);
    }
}
