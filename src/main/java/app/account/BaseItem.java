/*
 * Draw lookup base whose FACTORY key creates MultiplayerHubProvider resolvers through
 * BaseItemType.
 */
package app.account;

import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class BaseItem extends PainterDelegate.DrawLookup
{
	public static final Resolvers.Lookup.TypeKey FACTORY = new BaseItemType();

	public BaseItem(Resolvers.Cache cache)
	{
		super(cache);
	}
}
