/*
 * Resolver behind SettingsDialogBase.factory, creating a new SettingsDialogPanel for each cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class SettingsDialogProvider extends SettingsDialog.SettingsDialogType {

	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new SettingsDialog.SettingsDialogPanel(cache);
	}
	
}
