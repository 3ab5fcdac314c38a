/*
 * Resolver for the toolbar key that builds a ToolbarDelegate on the cache it is given.
 */
package toolbar;

import app.view2.Resolvers;

public final class ToolbarFactory extends ToolbarView.ToolbarTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache parent) {
        return new ToolbarView.ToolbarDelegate(parent);
    }
}
