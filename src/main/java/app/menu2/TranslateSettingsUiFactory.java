/*
 * Resolver for TranslateSettingsBase.TYPE that builds a new TranslateSettingsUi on each call.
 */
package app.menu2;

import app.view2.Resolvers;

public final class TranslateSettingsUiFactory extends TranslateSettings.TranslateSettingsType {
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache newCache) {
		return new TranslateSettings.TranslateSettingsUi();
	}
}
