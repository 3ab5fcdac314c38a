/*
 * Produces a fresh SettingsDialog.SettingsDialogPanel from the resolver cache, and the factory
 * holds no state.
 */
package app.factory;

import app.account3.SettingsDialog;
import app.view2.Resolvers;

public final class ViewFactory20 extends SettingsDialog.SettingsDialogType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SettingsDialog.SettingsDialogPanel(cache);
    }
}
