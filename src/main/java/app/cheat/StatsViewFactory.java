package app.cheat;

import mvc.Views;

/**
 * Builds the concrete AccessListView for the access list type.
 */
public final class StatsViewFactory extends AccessListController.AccessListSpec {
    @Override
    public final Views.View createView(Views.Resolver resolver) {
        return new AccessListController.AccessListView(resolver);
    }
}
