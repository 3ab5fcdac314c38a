/*
 * Creates a new ToolbarSection.ToolbarPanel from the resolver cache each time, and no state is
 * held.
 */
package app.factory;

import app.ui.ToolbarSection;
import app.view2.Resolvers;

public final class ViewFactory32 extends ToolbarSection.ToolbarPanelFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ToolbarSection.ToolbarPanel(cache);
    }
}
