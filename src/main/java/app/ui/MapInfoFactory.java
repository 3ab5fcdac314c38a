/*
 * Resolver that always builds its MapInfoView on Resolvers.sharedCache, passing no row layout.
 */
package app.ui;

import app.view2.Resolvers;

public final class MapInfoFactory extends MapInfoPanel.MapInfoTypeBase {
	@Override
	public Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
		return new MapInfoPanel.MapInfoView(Resolvers.sharedCache, null);
	}
}
