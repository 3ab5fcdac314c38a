/*
 * Produces MatchInfoView.Holder objects from a resolver cache and the GameRowLayout given at
 * construction.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.game3.MatchInfoView;
import app.view2.Resolvers;

public final class CapturedViewFactory06 extends MatchInfoView.ViewFactory {
    public final GameRowLayout layout;

    public CapturedViewFactory06(GameRowLayout layout) {
        this.layout = layout;
    }

    /**
     * Makes one new holder per call, and all of them receive the same layout reference.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new MatchInfoView.Holder(cache, layout);
    }
}
