/*
 * A cache lookup that ignores its cache and gives back a new BanFormStep each time it is called.
 */
package app.admin;

import app.admin.BanFormScreen.BanFormFactoryBase;
import app.admin.BanFormScreen.BanFormStep;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class AdminMenuFactory extends BanFormFactoryBase
{
	@Override
	public final Lookup resolve2(Cache cache)
	{
		return new BanFormStep();
	}
}
