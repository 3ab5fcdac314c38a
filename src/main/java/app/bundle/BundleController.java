package app.bundle;

import app.bundle.BundleAdminScreen.ScreenMode;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.settings.Checkout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;

/**
 * Installed bundle list delegate: one bundle screen per entry of the checkout.
 */
public final class BundleController extends BundleList.Provider {
	public ManagerSet manager;
	public BundleFilter.Presenter.Callback config;
	public final WeightedLinearLayout children;

	public BundleController(Resolvers.Cache cache) {
		super(cache);
		children = Layouts.verticalBox();
	}

	@Override
	public final void bind(ManagerSet manager, BundleFilter.Presenter.Callback config) {
		this.manager = manager;
		this.config = config;
		refresh();
	}

	/**
	 * Rebuilds the rows, one per installed bundle (owned ones and those among the assets); with a
	 * config each bundle can be played, without one it can be removed.
	 */
	public final void refresh() {
		children.removeAllChildren();
		Checkout checkout = ((ManagerSetImpl) manager).checkout;
		for (int i = 0; i < checkout.getCoinBalance(); i++) {
			BundleAdminScreen row = new BundleAdminScreen(manager, checkout.getEntryAt(i), (config != null) ? ScreenMode.PLAY : ScreenMode.VIEW);
			row.listener = (config != null) ? new BundleActionsListener(this) : new BundleDeleteListener(this);
			children.addChild(row);
		}
	}

	@Override
	public final ContainerWidget getTarget() {
		return children;
	}
}
