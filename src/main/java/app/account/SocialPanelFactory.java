package app.account;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Builds the main presenter with both extra arguments null.
 */
public final class SocialPanelFactory extends MainPanel.MainTypeProvider {
	@Override
	public final Lookup create(Cache cache) {
		return new MainPanel.MainPresenter(
			cache,
			null,
			null
		);
	}
}
