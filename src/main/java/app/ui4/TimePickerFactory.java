/*
 * Resolver that creates a KeyboardView.KeyboardPanel for the given cache, passing null as its
 * second argument.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TimePickerFactory extends KeyboardView.LayoutTypeBase {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new KeyboardView.KeyboardPanel(cache, null);
	}
}
