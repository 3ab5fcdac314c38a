package app.cheat;

import app.view2.Lookups;

/**
 * Creates investigation content for the given lookup cache.
 */
public final class InvestigationFactory extends InvestigationTab.TypedProvider {
    @Override
    public final Lookups.Lookup createLookup(Lookups.Cache cache) {
        return new InvestigationTab.InvestigationContent(cache);
    }
}
