/*
 * Supplies a new SocialPanel.Presenter for the cache, giving it a null view source.
 */
package app.account;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class SocialPresenterFactory extends SocialPanel.SocialTypeProvider {

	@Override
	public final Lookup resolve2(Cache cache) {
		return new SocialPanel.Presenter(cache, null);
	}
}
