package app.ui4;

import app.view2.Resolvers;

/**
 * Creates a PanelViewImpl with both extra arguments null.
 */
public final class SelectorBinder extends PanelView.PanelType {
    @Override
    public final Resolvers.Lookup create(Resolvers.Cache cache) {
        return new PanelView.PanelViewImpl(cache, null, null);
    }
}
