package app.cheat;

import app.view2.Resolvers;

/**
 * Builds the concrete AccessListView for the access list type.
 */
public final class StatsViewFactory extends AccessListController.AccessListSpec {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new AccessListController.AccessListView(resolver);
    }
}
