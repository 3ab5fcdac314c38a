/*
 * Resolver that returns SearchPresenter.TYPE as its type and builds a new SearchUtilityView for
 * each cache it is given.
 */
package app.account3;

import app.view2.Resolvers;

public final class SearchUtilityFactory extends SearchUtilityWindow.SearchTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SearchUtilityWindow.SearchUtilityView(cache);
    }
}
