/*
 * Resolver that creates a ModeLabel.ModeLabelView bound to the cache it is given.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ModeLabelCreator extends ModeLabel.ModeLabelFactory {
	@Override
	public final Lookup resolve2(Cache cache) {
		return new ModeLabel.ModeLabelView(cache);
	}
}
