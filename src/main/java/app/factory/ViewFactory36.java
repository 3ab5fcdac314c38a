/*
 * Creates a fresh EventSettingsScreen.FormController from the supplied cache on every resolve2
 * call.
 */
package app.factory;

import app.ui.EventSettingsScreen;
import app.view2.Resolvers;

public final class ViewFactory36 extends EventSettingsScreen.StateHolderBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new EventSettingsScreen.FormController(cache);
    }
}
