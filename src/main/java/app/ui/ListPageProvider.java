/*
 * Resolver that builds an EventSettingsScreen form controller on the cache it is passed.
 */
package app.ui;

import app.view2.Resolvers;

public final class ListPageProvider extends EventSettingsScreen.StateHolderBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache resolver) {
        return new EventSettingsScreen.FormController(resolver);
    }
}
