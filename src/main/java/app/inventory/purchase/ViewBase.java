package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;

/**
 * Base of a products presenter: drawn like any painter view, and filled from the managers.
 */
public abstract class ViewBase extends PainterDelegate.DrawLookup {

	public ViewBase(final Cache cache) {
		super(cache);
	}

	public abstract void render(ManagerSet set);

}
