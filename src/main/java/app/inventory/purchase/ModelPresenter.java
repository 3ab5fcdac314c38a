package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

/**
 * Base of a products presenter: drawn like any painter view, and filled from the managers.
 */
public abstract class ModelPresenter extends PainterDelegate.DrawLookup {

	public ModelPresenter(final Cache cache) {
		super(cache);
	}

	/** Type key whose resolver builds ProductsScreen2. */
	public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
		@Override
		public final Resolver createResolver() {
			return new ModelPresenterFactory();
		}
	};

	public abstract void attach(ManagerSet set);

}
