package app.cheat;

import app.view2.Lookups;

/**
 * Resolver that builds a CheatInvestigationScreen for each cache.
 */
public final class ScreenFactory extends ScreenDescriptor {
    @Override
    public final Lookups.Lookup createLookup(Lookups.Cache cache) {
        return new CheatInvestigationScreen(cache);
    }
}
