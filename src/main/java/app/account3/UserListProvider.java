/*
 * Resolver that builds a ClanMembershipContent for the given cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class UserListProvider extends ClanMembershipScreen.ScreenType {
	public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
		return new ClanMembershipScreen.ClanMembershipContent(cache);
	}
}
