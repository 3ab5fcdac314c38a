/*
 * PanelType resolver whose resolve2 builds a new PanelViewImpl for the given cache, with both
 * further arguments null.
 */
package app.ui4;

import app.view2.Resolvers;

public final class SelectorBinder extends PanelView.PanelType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PanelView.PanelViewImpl(cache, null, null);
    }
}
