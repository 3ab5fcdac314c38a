/*
 * Resolver that creates a ClockWidget.ClockView bound to the cache it is given.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ClockFactory extends ClockWidget.ClockViewFactory {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new ClockWidget.ClockView(cache);
	}
}
