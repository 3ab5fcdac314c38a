/*
 * Supplies GameDetailsTooltip.Content built from a resolver cache and the ContextHolder captured
 * at construction.
 */
package app.factory;

import app.account.GameDetailsTooltip;
import app.view2.Resolvers;
import layout.ContextHolder;

public final class CapturedViewFactory09 extends GameDetailsTooltip.TooltipTypeProvider {
    public final ContextHolder holder;

    public CapturedViewFactory09(ContextHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns a new content object per call, and all of them receive the same holder.
     */
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameDetailsTooltip.Content(cache, holder);
    }
}
