package app.admin;

import app.admin.BanForm.BanFormFactoryBase;
import app.admin.BanForm.BanFormStep;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/**
 * Factory whose lookups are always new BanFormStep instances.
 */
public final class AdminMenuFactory extends BanFormFactoryBase
{
	@Override
	public final Lookup resolve2(Cache cache)
	{
		return new BanFormStep();
	}
}
