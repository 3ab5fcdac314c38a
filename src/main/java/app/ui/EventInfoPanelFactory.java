/*
 * Resolver that builds a new EventInfoPanel on the cache it is given.
 */
package app.ui;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class EventInfoPanelFactory extends ContentScreenTypeBase {

	@Override
	public final Lookup resolve2(Cache cache) {
		return new EventInfoPanel(cache);
	}
}
