package app.bundle;

import app.account.AccountGuard;
import app.bundle2.BundleBinding;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;

/// Receives the selection events of a map list.
public final class MapListListener implements MapDownloadView.MapSelectionListener {
	public final MapList.Impl screen;
	public MapListListener(MapList.Impl screen) {
		this.screen = screen;
	}
	/**
	 * Adds the binding to the manager set and refreshes the list
	 */
	@Override
	public final void onSelected(BundleBinding binding) {
		MapList.Impl list = screen;
		((ManagerSetImpl)list.manager).checkout.registerListener(binding);
		list.refresh();
	}
	/**
	 * Dispatches the action of the pending maps screen and, if that screen has a listener,
	 * opens the pack in the current scene
	 */
	@Override
	public final void onDeselected(BundleBinding binding) {
		// Assumes the owner is a PendingMapsActionOwner and the selection is a
		// PendingMapsSelection.
		MapList.Selection selection = ((PendingMapsActionOwner)screen.owner).owner.selection;
		if (selection != null) {
			PendingMapsScreen.PendingMapsScreenImpl pendingScreen = ((PendingMapsSelection)selection).screen;
			// The action is dispatched even when no listener is set; opening the pack needs a
			// listener and a current scene.
			pendingScreen.listView.dispatchAction();
			if (((PendingMapsCallback)pendingScreen.listener).owner.listener != null) {
				AccountGuard.ensureLoggedIn();
				SceneHost scene = SceneHost.SceneGlobals.currentScene;
				if (scene != null) {
					scene.openPack(binding);
				}
			}
		}
	}
}
