/*
 * Supplies a new NotificationsPresenter for the given cache when the base notifications key is
 * resolved.
 */
package app.account;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class NotificationsPresenterFactory extends NotificationsPanel2.NotificationsTypeProvider {

	@Override
	public final Lookup resolve2(Cache cache) {
		return new NotificationsPanel2.NotificationsPresenter(
			cache
		);
	}

}
