/*
 * Produces MatchInfoView.Holder objects from a resolver cache and a GameRowLayout fixed at
 * construction.
 */
package app.factory;

import app.game3.MatchInfoView;
import app.game3.GameRowLayout;
import app.view2.Resolvers;

public final class CapturedViewFactory14 extends MatchInfoView.ViewFactory {
    public final GameRowLayout layout;

    public CapturedViewFactory14(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Returns a new holder per call and passes the shared layout through to it.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MatchInfoView.Holder(cache, layout);
    }
}
