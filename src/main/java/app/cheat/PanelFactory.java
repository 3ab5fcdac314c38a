/*
 * Provider that creates a fresh investigation content object for each cache it is given.
 */
package app.cheat;

import app.view2.Resolvers;

public final class PanelFactory extends InvestigationTab.TypedProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InvestigationTab.InvestigationContent(cache);
    }
}
