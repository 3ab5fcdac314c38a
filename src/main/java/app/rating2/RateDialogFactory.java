/*
 * Resolver for RateDialogBase.TYPE that ignores its cache argument and returns a new
 * RateDialogContent.
 */
package app.rating2;

import app.view2.Resolvers;

public final class RateDialogFactory extends RateDialog.RateDialogType {

	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
		return new RateDialog.RateDialogContent();
	}
}
