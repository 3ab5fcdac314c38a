/*
 * Resolver for AutoTranslatorBase.TYPE that builds a new AutoTranslatorDialogUi on the cache it is
 * given.
 */
package app.menu2;

import app.view2.Resolvers;

public final class AutoTranslatorDialogFactory extends AutoTranslatorDialog.AutoTranslatorDialogType {
	@Override
	public final Resolvers.Lookup resolve2(Resolvers.Cache newCache) {
		return new AutoTranslatorDialog.AutoTranslatorDialogUi(newCache);
	}
}
