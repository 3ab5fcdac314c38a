/*
 * A resolver for the admin menu type that builds a new AdminMenuView from the cache it is given on
 * each call.
 */
package app.admin;

import app.admin.AdminScreen.AdminMenuType;
import app.admin.AdminScreen.AdminMenuView;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AdminMenuProvider extends AdminMenuType
{
	@Override
	public final Lookup resolve2(Cache cache)
	{
		return new AdminMenuView(cache);
	}
}
