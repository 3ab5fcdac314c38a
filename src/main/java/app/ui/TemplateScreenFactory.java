/*
 * Game-details resolver that builds a GameDetailsPanelImpl on the shared cache and ignores the
 * cache argument.
 */
package app.ui;

import app.view2.Resolvers;

public final class TemplateScreenFactory extends GameDetailsPanel.GameDetailsFactoryBase
{

	@Override
	public Resolvers.Lookup resolve2(Resolvers.Cache cache)
	{
		return new GameDetailsPanel.GameDetailsPanelImpl(Resolvers.sharedCache);
	}

}
