/*
 * Supplies SocialPanel.Presenter instances from a resolver cache and the ViewSource fixed at
 * construction.
 */
package app.factory;

import app.account.SocialPanel;
import app.view2.Resolvers;
import layout.ViewSource;

public final class CapturedViewFactory02 extends SocialPanel.SocialTypeProvider {
    public final ViewSource source;

    public CapturedViewFactory02(ViewSource source) {
        this.source = source;
    }

    /**
     * Makes a new presenter per call, and all of them share the one captured source.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SocialPanel.Presenter(cache, source);
    }
}
