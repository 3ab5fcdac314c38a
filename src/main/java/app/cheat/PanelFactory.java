package app.cheat;

import app.view2.Lookups;

/**
 * Creates PanelTab content for the given lookup cache.
 */
public final class PanelFactory extends PanelTab.Provider {
    @Override
    public final Lookups.Lookup createLookup(Lookups.Cache cache) {
        return new PanelTab.Content(cache);
    }
}
