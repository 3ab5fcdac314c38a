/*
 * Produces a new ToolbarView.ToolbarDelegate from the resolver cache on every resolve2 call.
 */
package app.factory;

import app.view2.Resolvers;
import toolbar.ToolbarView;

public final class ViewFactory07 extends ToolbarView.ToolbarTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ToolbarView.ToolbarDelegate(cache);
    }
}
